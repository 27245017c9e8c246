/*
 * Fetches one award by id through the Retrofit ApiCall service and reports back asynchronously: a
 * successful response passes its body to onFinish, while a non-2xx status or a transport failure
 * both end in onFailure with the fixed text "Error", and only the transport failure is logged.
 */
package com.zalmevia.radios.shared_screens.awards;

import com.zalmevia.radios.api.ApiCall;
import com.zalmevia.radios.api.RetrofitClient;
import com.zalmevia.radios.api.models.AwardPOJO;
import com.zalmevia.radios.utils.LogCat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AwardModel implements AwardsModelInterface {

    @Override
    public void getAwardData(OnAwardFinishListener listener, String header, int id) {
        Call<AwardPOJO> request = RetrofitClient.getInstance().getRetrofitInstance().create(ApiCall.class).getAwardById(id);

        // enqueue returns at once; Retrofit later runs exactly one of the two callbacks below for
        // this call.
        request.enqueue(new Callback<AwardPOJO>() {
            @Override
            public void onResponse(Call<AwardPOJO> call, Response<AwardPOJO> response) {
                // A non-2xx response reports the same fixed "Error" text as a failed request.
                if (response.isSuccessful()) {
                    listener.onFinish(response.body());
                } else {
                    listener.onFailure("Error");
                }
            }

            @Override
            public void onFailure(Call<AwardPOJO> call, Throwable t) {
                listener.onFailure("Error");
                LogCat.error(t);
            }
        });
    }
}
