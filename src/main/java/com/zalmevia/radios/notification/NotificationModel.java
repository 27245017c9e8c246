/*
 * Makes the two notification API calls through a service built from the shared Retrofit instance,
 * and enqueues each so it runs asynchronously. Results are mapped onto the listener interfaces. A
 * 2xx response gives onSuccess, any other response gives onError with the HTTP status message, and
 * a transport failure gives onError with the exception's message.
 */
package com.zalmevia.radios.notification;

import com.zalmevia.radios.api.ApiCall;
import com.zalmevia.radios.api.RetrofitClient;
import com.zalmevia.radios.api.models.NotificationsPOJO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationModel implements NotificationModelInterface {

    @Override
    public void getSongsAndArtists(GetAllSubscriptions listener) {
        RetrofitClient.getInstance()
                .getRetrofitInstance()
                .create(ApiCall.class)
                .getSubscriptionForNotification()
                .enqueue(new Callback<NotificationsPOJO>() {
                    @Override
                    public void onResponse(Call<NotificationsPOJO> call, Response<NotificationsPOJO> response) {
                        // isSuccessful covers codes 200 to 299, and the body passed on can still
                        // be null.
                        if (response.isSuccessful()){
                            listener.onSuccess(response.body());
                        }else {
                            listener.onError(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<NotificationsPOJO> call, Throwable t) {
                        // getMessage can return null, so onError may receive null.
                        listener.onError(t.getMessage());
                    }
                });
    }

    @Override
    public void sendSongForRemove(RemoveSongs removeSongs,NotificationsPOJO notificationsPOJO) {
        RetrofitClient.getInstance()
                .getRetrofitInstance()
                .create(ApiCall.class)
                .subscribeToSong(notificationsPOJO)
                .enqueue(new Callback<NotificationsPOJO>() {
                    @Override
                    public void onResponse(Call<NotificationsPOJO> call, Response<NotificationsPOJO> response) {
                        if (response.isSuccessful()){
                            // The response body is not read; any 2xx reply is reported with the
                            // fixed text "success".
                            removeSongs.onSuccess("success");
                        }else {
                            removeSongs.onError(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<NotificationsPOJO> call, Throwable t) {
                        removeSongs.onError(t.getMessage());
                    }
                });

    }
}
