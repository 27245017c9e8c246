/*
 * Fetches one news item by id through the Retrofit ApiCall service and reports the outcome to the
 * given listener; only newsId reaches the request.
 */
package com.zalmevia.radios.shared_screens.news;

import com.zalmevia.radios.api.ApiCall;
import com.zalmevia.radios.api.RetrofitClient;
import com.zalmevia.radios.api.models.NewsPOJO;
import com.zalmevia.radios.utils.LogCat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsModel implements NewsModelInterface {
    @Override
    public void getNewsData(OnFinishListener listener, String token, int newsId) {
        // A service proxy is created on each call, and enqueue runs the request without blocking
        // the caller.
        RetrofitClient.getInstance().getRetrofitInstance().create(ApiCall.class).getNewsById(newsId).enqueue(new Callback<NewsPOJO>() {
            @Override
            public void onResponse(Call<NewsPOJO> call, Response<NewsPOJO> response) {
                // A non-2xx response reports "Error" to onFailure. A 2xx response with no body
                // passes null to onFinish.
                if (response.isSuccessful())
                    listener.onFinish(response.body());
                else
                    listener.onFailure("Error");
            }

            @Override
            public void onFailure(Call<NewsPOJO> call, Throwable t) {
                // Network and conversion errors land here with the same "Error" message as HTTP
                // errors; only the log keeps the cause.
                listener.onFailure("Error");
                LogCat.error(t);
            }
        });
    }
}
