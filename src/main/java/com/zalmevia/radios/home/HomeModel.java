/*
 * Fetches the home-screen data and per-channel sync data over Retrofit and hands each result to a
 * listener callback. Both methods build an ApiCall from the shared RetrofitClient instance,
 * enqueue the request asynchronously and return at once, so results arrive later through the
 * listener. An HTTP success passes the parsed body on, while an HTTP error or a transport failure
 * becomes a failure callback with a message.
 */
package com.zalmevia.radios.home;

import android.content.Context;
import android.util.Log;

import com.zalmevia.radios.api.ApiCall;
import com.zalmevia.radios.api.RetrofitClient;
import com.zalmevia.radios.api.models.HomePOJOModel;
import com.zalmevia.radios.channel.ChannelSyncPOJOModel;
import com.zalmevia.radios.utils.Connectivity;
import com.zalmevia.radios.utils.Logging;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeModel implements HomeModelInterface {


    @Override
    public void getData(final Context context, final OnFinishListener onFinishListener, String lang) {

        ApiCall apiCall = RetrofitClient.getInstance().getRetrofitInstance().create(ApiCall.class);
        Call<HomePOJOModel> call = apiCall.getHomeData();
        call.enqueue(new Callback<HomePOJOModel>() {
            @Override
            public void onResponse(Call<HomePOJOModel> call, Response<HomePOJOModel> response) {

                // isSuccessful is true only for 2xx codes; any other status, such as 404 or 500,
                // goes to the else branch.
                if(response.isSuccessful()){
                    onFinishListener.onFinish(response.body());
                } else {
                    // The server did answer, so the endpoint and the HTTP reason phrase are logged
                    // through the Logging helper, and the failure is reported with a true flag.
                    String url = "https://app.streamhub.example/api/v1/home";
                    Logging.loggingCrashlyticsAndAnswers(url, response.message());

                    onFinishListener.onFailure(response.message(), true);
                }

            }

            @Override
            public void onFailure(Call<HomePOJOModel> call, Throwable t) {
                // Reached when no HTTP response arrived. The flag passed is true when Connectivity
                // reports no connection and false when the device is online.
                if(!Connectivity.isConnected(context)){
                    onFinishListener.onFailure("Error!", true);
                } else {
                    onFinishListener.onFailure("Error!", false);
                }

                // getMessage can be null, in which case the logged text is "null ".
                Log.e("Error Home", t.getMessage() + " ");
            }
        });
    }

    @Override
    public void getDataForSync(final OnFinishSyncChannelListener onFinishListener, String lang, final int channelId) {
        ApiCall apiCall = RetrofitClient.getInstance().getRetrofitInstance().create(ApiCall.class);
        // The relative path is built from the id: channelId 7 gives "channel/7/sync".
        Call<ChannelSyncPOJOModel> call = apiCall.getSyncChannelData("channel/" + channelId + "/sync");
        call.enqueue(new Callback<ChannelSyncPOJOModel>() {
            @Override
            public void onResponse(Call<ChannelSyncPOJOModel> call, Response<ChannelSyncPOJOModel> response) {
                if(response.isSuccessful()){
                    onFinishListener.onFinishSync(response.body());
                } else {
                    // Unlike getData, sync failures carry no connectivity flag, only a message
                    // with the HTTP reason phrase appended.
                    onFinishListener.onFailureSync("Something went wrong " + response.message());
                }
            }

            @Override
            public void onFailure(Call<ChannelSyncPOJOModel> call, Throwable t) {
                onFinishListener.onFailureSync("Error");
            }
        });
    }
}
