/*
 * Fetches channel details and channel sync data over Retrofit and posts song subscriptions,
 * reporting results through the listener passed to each method. Each method builds an ApiCall from
 * the shared RetrofitClient and enqueues the request asynchronously. The channel and sync calls
 * are kept in fields so that onPause can cancel them.
 */
package com.zalmevia.radios.channel;

import android.util.Log;

import com.zalmevia.radios.api.ApiCall;
import com.zalmevia.radios.api.RetrofitClient;
import com.zalmevia.radios.api.models.ChannelPOJOModel;
import com.zalmevia.radios.api.models.NotificationsPOJO;
import com.zalmevia.radios.utils.LogCat;
import com.zalmevia.radios.utils.Logging;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChannelModel implements ChannelModelInterface {

    /**
     * Holds the most recent channel request. Each getData call replaces it, so only the latest one
     * can be cancelled.
     */
    private Call<ChannelPOJOModel> channelCall;
    private Call<ChannelSyncPOJOModel> syncCall;

    @Override
    public void getData(final OnFinishListener listener, String localization, final int radio) {
        ApiCall apiCall =
                RetrofitClient.getInstance()
                        .getRetrofitInstance()
                        .create(ApiCall.class);

        channelCall = apiCall.getChannelInfo(radio);
        channelCall.enqueue(new Callback<ChannelPOJOModel>() {
            @Override
            public void onResponse(Call<ChannelPOJOModel> call, Response<ChannelPOJOModel> response) {
                if (response.isSuccessful()) {
                    listener.onFinish(response.body());
                } else {
                    // Non-2xx replies are logged with the requested channel endpoint and the HTTP
                    // message, while the listener only gets the fixed text "Error".
                    Logging.loggingCrashlyticsAndAnswers("https://media.example/api/v1/channel/" + radio, response.message());
                    listener.onFailure("Error");
                }
            }

            @Override
            public void onFailure(Call<ChannelPOJOModel> call, Throwable t) {
                // Transport or parsing errors forward the throwable's own message rather than a
                // fixed text.
                listener.onFailure(t.getMessage());
                LogCat.debug("Error");
            }
        });
    }

    @Override
    public void getDataForSync(final OnFinishSyncChannelListener listener, String localization, final int channelId) {
        ApiCall apiCall =
                RetrofitClient.getInstance()
                        .getRetrofitInstance()
                        .create(ApiCall.class);

        // Builds the relative path from the id: for example, channelId 42 gives "channel/42/sync".
        syncCall = apiCall.getSyncChannelData("channel/" + channelId + "/sync");
        syncCall.enqueue(new Callback<ChannelSyncPOJOModel>() {
            @Override
            public void onResponse(Call<ChannelSyncPOJOModel> call, Response<ChannelSyncPOJOModel> response) {
                if (response.isSuccessful()) {
                    listener.onFinishSync(response.body());
                } else {
                    listener.onFailureSync("Something went wrong " + response.message());
                }
            }

            @Override
            public void onFailure(Call<ChannelSyncPOJOModel> call, Throwable t) {
                // Unlike getData, a transport failure here reports a fixed text and drops the
                // throwable's details.
                listener.onFailureSync("Error");
            }
        });
    }

    @Override
    public void sendSubscriptionForSong(NotificationsPOJO notificationsPOJO) {

        ApiCall apiCall =
                RetrofitClient.getInstance()
                        .getRetrofitInstance()
                        .create(ApiCall.class);

        // Fire-and-forget: no listener is involved, and the outcome is only logged as the status
        // code or the failure's cause.
        Call<NotificationsPOJO> subscribeCall = apiCall.subscribeToSong(notificationsPOJO);
        subscribeCall.enqueue(new Callback<NotificationsPOJO>() {
            @Override
            public void onResponse(Call<NotificationsPOJO> call, Response<NotificationsPOJO> response) {
                Log.d("Response :", "" + response.code());
            }

            @Override
            public void onFailure(Call<NotificationsPOJO> call, Throwable t) {
                Log.d("Response :", "" + t.getCause());
            }
        });
    }

    /**
     * Dereferences both call fields, so getData and getDataForSync must each have been started
     * before this runs.
     */
    public void onPause() {
        channelCall.cancel();
        syncCall.cancel();
    }
}
