package com.zalmevia.radios.splash;

import android.content.Context;
import android.util.Log;

import com.zalmevia.radios.api.ApiCall;
import com.zalmevia.radios.api.RetrofitClient;
import com.zalmevia.radios.utils.Connectivity;
import com.zalmevia.radios.utils.Logging;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashModel implements SplashModelInterface {
    /**
     * Fetches sync info asynchronously, and exactly one listener callback fires per call. The id
     * argument is not used by this request.
     */
    @Override
    public void getData(final OnFinishSyncListener syncListener, String id, final Context context) {

        ApiCall api = RetrofitClient.getInstance().getRetrofitInstance().create(ApiCall.class);
        Call<SyncPOJOModel> call = api.getSyncInfo();
        call.enqueue(new Callback<SyncPOJOModel>() {
            @Override
            public void onResponse(Call<SyncPOJOModel> call, Response<SyncPOJOModel> response) {

                // Retrofit gives a null body for an empty successful response; that goes the way of
                // a failed one, so onFinish never receives null.
                if(response.isSuccessful() && response.body() != null){
                    syncListener.onFinish(response.body());
                }else {
                    // A non-successful HTTP response or an empty body always reports noConnection
                    // as false, and its message also goes to Logging.
                    syncListener.onFailure("Something went wrong "+response.message(), false);
                    Logging.loggingCrashlyticsAndAnswers("https://sync-host.example/api/v1/sync", response.message());
                }
            }

            @Override
            public void onFailure(Call<SyncPOJOModel> call, Throwable t) {
                Log.d("Cause", "" + t.getCause()+" "+t.getMessage());
                // A transport failure counts as noConnection only if the device is offline when
                // the failure arrives.
                if(! Connectivity.isConnected(context))
                    syncListener.onFailure(t.getMessage(), true);
                else
                    syncListener.onFailure(t.getMessage(), false);

            }
        });
    }

}
