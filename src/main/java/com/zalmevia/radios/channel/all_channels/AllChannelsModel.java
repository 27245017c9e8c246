/*
 * Loads the full channel list asynchronously through the shared Retrofit client. The parsed
 * AllChannelList goes to the listener's onFinish, and the text "Error" goes to onFailure when the
 * request does not succeed.
 */
package com.zalmevia.radios.channel.all_channels;

import com.zalmevia.radios.api.ApiCall;
import com.zalmevia.radios.api.RetrofitClient;
import com.zalmevia.radios.utils.LogCat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllChannelsModel implements AllChannelsModelInterface {

  @Override
  public void getChannelData(OnFinishListener listener) {
    RetrofitClient.getInstance()
        .getRetrofitInstance()
        .create(ApiCall.class)
        .getAllChannels()
        .enqueue(
            new Callback<AllChannelList>() {
              @Override
              public void onResponse(Call<AllChannelList> call, Response<AllChannelList> response) {
                // A non-success HTTP response reaches onFailure with the same fixed text.
                if (response.isSuccessful()) {
                  // A successful status passes the converted body on unchanged.
                  listener.onFinish(response.body());
                } else {
                  listener.onFailure("Error");
                }
              }

              @Override
              public void onFailure(Call<AllChannelList> call, Throwable t) {
                listener.onFailure("Error");
                // Transport or parsing failures are also logged, after the listener has been told.
                LogCat.error(t);
              }
            });
  }
}
