/*
 * Declares the app's server endpoints for Retrofit. Each relative path is resolved against the
 * base URL set in RetrofitClient, and the Gson converter maps JSON to the model classes. Most
 * methods return a Call to execute or enqueue, while sendEvents returns an RxJava Observable
 * through the RxJava2 call adapter. POST bodies pass through the client interceptor, which gzips
 * them.
 */
package com.zalmevia.radios.api;

import com.zalmevia.radios.api.models.AwardPOJO;
import com.zalmevia.radios.api.models.ChannelPOJOModel;
import com.zalmevia.radios.api.models.HomePOJOModel;
import com.zalmevia.radios.api.models.NewsPOJO;
import com.zalmevia.radios.api.models.NotificationsPOJO;
import com.zalmevia.radios.api.models.ResponsePOJO;
import com.zalmevia.radios.api.models.SubscriptionWindowPOJO;
import com.zalmevia.radios.channel.ChannelSyncPOJOModel;
import com.zalmevia.radios.channel.all_channels.AllChannelList;
import com.zalmevia.radios.database.EventLogsDB;
import com.zalmevia.radios.splash.SyncPOJOModel;
import com.zalmevia.radios.views.ContactPOJO;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface ApiCall {
    /**
     * encoded = true inserts the value into the path without URL-encoding it, so an ID of 42 gives
     * channel/42.
     */
    @GET("channel/{channelID}")
    Call<ChannelPOJOModel> getChannelInfo(@Path(value = "channelID", encoded = true) int channelID);

    @GET("home")
    Call<HomePOJOModel> getHomeData();

    @GET("sync")
    Call<SyncPOJOModel> getSyncInfo();

    @GET
    Call<ChannelSyncPOJOModel> getSyncChannelData(@Url String url);

    @POST("eventLog")
    Observable<ResponsePOJO> sendEvents(@Body List<EventLogsDB> eventLogsDB);

    @POST("contact")
    Call<ContactPOJO> putContactMessage(@Body ContactPOJO contactPOJO);

    @POST("subscription/window")
    Call<SubscriptionWindowPOJO> putSubscriptionInfo(@Body SubscriptionWindowPOJO subscriptionWindowPOJO);

    @GET("news/{newsID}")
    Call<NewsPOJO> getNewsById(@Path(value = "newsID", encoded = true) int newsID);

    @GET("channel/all")
    Call<AllChannelList> getAllChannels();

    @GET("awards/{awardsID}")
    Call<AwardPOJO> getAwardById(@Path(value = "awardsID", encoded = true) int awardsID);

    @POST("subscription")
    Call<NotificationsPOJO> subscribeToSong(@Body NotificationsPOJO subscribePOJO);

    @GET("subscriptions")
    Call<NotificationsPOJO> getSubscriptionForNotification();
}
