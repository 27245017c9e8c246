/*
 * Builds and holds one Retrofit instance for the app, backed by an OkHttp client with a disk cache
 * and a header interceptor. getInstance lazily creates the singleton. init must run before
 * getRetrofitInstance, which returns null until then. On every request the interceptor replaces
 * the headers with client identity headers and gzips POST bodies. It then reads the whole response
 * body into a string and rebuilds the response, so the body can still be read downstream. A Logger
 * prints request and response details only when isDebugMode returns true.
 */
package com.zalmevia.radios.api;

import android.app.Application;
import android.os.Build;

import androidx.annotation.NonNull;

import com.google.gson.GsonBuilder;
import com.zalmevia.radios.firebase.core.Token;
import com.zalmevia.radios.utils.LogCat;
import com.zalmevia.radios.utils.SharedStorage;

import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static final String CLIENT_ID = "Client-Id";
    private static final String CLIENT_TYPE = "Client-Type";
    private static final String CLIENT_VERSION = "Client-Version";
    private static final String ANDROID = "Android";
    private static final String UUID = "UUID";
    private static final String FIREBASE_TOKEN = "Firebase-token";
    private static final String INTERNET_TYPE = "Internet-type";

    /**
     * Created on the first getInstance call. It is held in a static field, so one instance serves
     * the whole process.
     */
    private static RetrofitClient mInstance = null;
    private Application mApplication;

    private Retrofit retrofit;

    private RetrofitClient() {
    }

    public static RetrofitClient getInstance() {
        if (mInstance == null) {
            mInstance = new RetrofitClient();
        }
        return mInstance;
    }

    public void init(Application application) {
        // mApplication must be assigned before getHttpClient runs, because getCache and the
        // interceptor read it.
        mApplication = application;
        // The system property "radios.api.url" points the app at another server (the stand-in in stubs/).
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("radios.api.url", "https://app.streaming-host.example/api/v1/"))
                .client(getHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().serializeNulls().create()))
                .build();
    }

    public Retrofit getRetrofitInstance() {
        return retrofit;
    }

    private Cache getCache() {
        // 15 * 1024 * 1024 = 15,728,640 bytes of HTTP cache in the app's cache directory.
        return new Cache(mApplication.getCacheDir(), 15 * 1024 * 1024);
    }

    private OkHttpClient getHttpClient() {
        return new OkHttpClient.Builder()
                .cache(getCache())
                .addInterceptor(new ClientHeadersInterceptor())
                .build();
    }


    private class ClientHeadersInterceptor implements Interceptor {
        @NonNull
        @Override
        public okhttp3.Response intercept(@NonNull Chain chain) throws IOException {

            Logger logger = null;
            if (isDebugMode()) {
                logger = defineLogger();
            }

            // The token and UUID are read on each request, so a value stored after init is picked
            // up by the next call.
            String firebaseToken = Token.read(mApplication);
            String uuid = SharedStorage.getString(mApplication, "uuid", null);

            // UUID falls back to the literal "generate" when none is stored, and a missing
            // Firebase token is sent as an empty header value.
            Headers headers = new Headers.Builder()
                    .add(CLIENT_TYPE, ANDROID)
                    .add(CLIENT_VERSION, "3.2.7")
                    .add(CLIENT_ID, Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.SDK_INT)
                    .add(UUID, uuid != null ? uuid : "generate")
                    .add(FIREBASE_TOKEN, firebaseToken != null ? firebaseToken : "")
                    .build();

            okhttp3.Request originalRequest = chain.request();
            okhttp3.Request newRequest;

            // headers() replaces every header of the original request with this set. A POST also
            // gets Content-Encoding gzip and a compressed body, with the method kept unchanged.
            if (originalRequest.method().equalsIgnoreCase("POST")) {
                newRequest = chain.request().newBuilder()
                        .headers(headers)
                        .header("Content-Encoding", "gzip")
                        .method(originalRequest.method(), gzip(originalRequest.body()))
                        .build();
            } else {
                newRequest = chain.request().newBuilder()
                        .headers(headers)
                        .build();
            }


            if (logger != null) {
                logger.logRequest(uuid, newRequest);
            }

            okhttp3.Response response = chain.proceed(newRequest);

            String bodyString = null;

            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // bytes() reads the body to its end and consumes it, which is why a fresh body is
                // built from the string below. new String uses the platform default charset.
                bodyString = new String(responseBody.bytes());
            }

            if (logger != null) {
                logger.logResponse(uuid, response.code(), response.headers(), bodyString);
            }

            if (bodyString != null) {
                // The rebuilt body keeps the original content type, so the Gson converter can
                // still parse the text.
                return response.newBuilder().body(ResponseBody.create(responseBody.contentType(), bodyString)).build();
            } else {
                return response;
            }
        }

    }

    private boolean isDebugMode() {
        return false;
    }

    private RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            // Returning -1 leaves the request without a Content-Length, so OkHttp streams the
            // compressed body with chunked transfer encoding.
            @Override
            public long contentLength() {
                return -1; // We don't know the compressed length in advance!
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Closing the gzip sink flushes the compressed data and writes the gzip trailer.
                // Without the close, the body would end incomplete.
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                gzipSink.close();
            }
        };
    }


    /**
     * The url parameter receives whatever the caller passes. The interceptor passes the stored
     * UUID.
     */
    public interface Logger {
        void logRequest(String url, okhttp3.Request request);
        void logResponse(String url, int code, Headers headers, String body);
    }

    protected Logger defineLogger() {
        return new Logger() {
            @Override
            public void logRequest(String url, okhttp3.Request request) {
                // shortUUID keeps the first eight characters inside brackets, so abcd1234-ef56
                // becomes [abcd1234].
                url = shortUUID(url);
                LogCat.info("API out URL ", url, request.url());
                LogCat.verbose("API out HEAD", url, "\n"+request.headers());
                LogCat.debug("API out BODY", url, getStringBodyFromRequest(request));
            }

            @Override
            public void logResponse(String url, int code, Headers headers, String body) {
                url = shortUUID(url);
                LogCat.verbose("API in  HEAD", url,  "\n"+headers);
                LogCat.debug("API in  :" + code, url, body);
            }

            // Writes the request body into an in-memory Buffer and reads it back as UTF-8. For a
            // POST this is the gzip-compressed form.
            private String getStringBodyFromRequest(okhttp3.Request request) {
                RequestBody requestBody = request.body();
                String body_result;

                if (requestBody != null) {

                    try {
                        Buffer buffer = new Buffer();
                        requestBody.writeTo(buffer);
                        body_result = buffer.readUtf8();
                        boolean bodyIsEmpty = body_result.equals("");
                        // Empty and absent bodies both log as /empty body/, and a write failure
                        // logs a fixed notice instead of throwing.
                        return (bodyIsEmpty == false) ? body_result : "/empty body/";
                    } catch (Exception error) {
                        error.printStackTrace();
                        return "/unable to decode the body of the request/";
                    }
                } else {
                    return "/empty body/";
                }
            }

            private String shortUUID(String url) {
                return (
                        "[" +
                                url.substring(0, 8) +
                                "]"
                );
            }

        };
    }
}
