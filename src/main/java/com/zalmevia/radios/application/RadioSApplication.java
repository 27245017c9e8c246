/*
 * Sets up app-wide services when the process starts and runs a polling loop that refreshes the
 * now-playing text. onCreate first stores the application in a static field, then sets up logging,
 * crash reporting, Firebase, events, the token refresh, the Retrofit client and the database, in
 * that order. syncChannelInfo starts a loop whose runs ask the server about the playing channel
 * and broadcast the track as "update_song". Each successful answer schedules the next run.
 * stopRefresh, or a later syncChannelInfo, ends the current loop.
 */
package com.zalmevia.radios.application;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.FirebaseApp;
import com.zalmevia.radios.R;
import com.zalmevia.radios.api.ApiCall;
import com.zalmevia.radios.api.RetrofitClient;
import com.zalmevia.radios.api.models.Stream;
import com.zalmevia.radios.channel.ChannelSyncPOJOModel;
import com.zalmevia.radios.content.events.EventBuilder;
import com.zalmevia.radios.database.RadioSDatabase;
import com.zalmevia.radios.firebase.core.Token;
import com.zalmevia.radios.firebase.topic.All;
import com.zalmevia.radios.mediaplayer.MediaPlayerService;
import com.zalmevia.radios.utils.LogCat;

import io.fabric.sdk.android.Fabric;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RadioSApplication extends MultiDexApplication {

    /**
     * Shared static context, set in onCreate and read by getInstance and initDB.
     */
    private static Context context;
    private static RadioSDatabase database;
    private Handler mRefreshHandler;
    /**
     * The identity of this Runnable marks the current loop; the callbacks from runs of an older
     * loop compare against it and stop.
     */
    private Runnable mRefreshRunnable;
    public static ChannelSyncPOJOModel syncPOJOModel;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before Token.refresh and initDB, because both reach the application through
        // this static field.
        context = this;
        LogCat.init(this);
        //Init crashlytics
        Fabric.with(this, new Crashlytics());
        //Init firebase
        FirebaseApp.initializeApp(this);
        new All().subscribe(this);
        EventBuilder.initAllEvents(this);
        Token.refresh(RadioSApplication.getInstance());
        //Init API call / retrofit
        initNetworkModule();
        //Init DB
        initDB();
    }

    /**
     * Returns the context stored in onCreate; when none is stored yet, it stores and returns a
     * newly constructed RadioSApplication object.
     */
    public static Context getInstance(){
        if(context==null){
            context = new RadioSApplication();
        }
        return context;
    }

    public void initNetworkModule(){
        RetrofitClient.getInstance().init(this);
    }

    /**
     * Returns null until initDB has run in onCreate.
     */
    public static RadioSDatabase getDbInstance(){
        return database;
    }

    public void initDB(){
        database = RadioSDatabase.getInstance(context);
    }

    @Override
    public void onTerminate() {
        RadioSDatabase.destroyDBInstance();
        super.onTerminate();
    }

    public void syncChannelInfo(){
        // Removes pending runs of any previous loop so that two loops never poll side by side.
        stopRefresh();
        // Handler() binds to the calling thread's Looper, so syncChannelInfo must be called on a
        // thread that has one, and delayed runs execute there.
        mRefreshHandler = new Handler();
        mRefreshRunnable = new Runnable() {
            @Override
            public void run() {
                syncData();
            }
        };

        // The first sync runs at once on the caller's thread, with no delay.
        mRefreshRunnable.run();
    }

    private void syncData() {
        // The loop this run belongs to: a later syncChannelInfo starts another one, and this
        // run's answer then schedules nothing.
        final Runnable loop = mRefreshRunnable;
        // When the service is not started, nothing is requested and nothing is rescheduled, so the
        // loop ends here.
        if (MediaPlayerService.serviceStarted) {
            final int id = MediaPlayerService.channelId;
            ApiCall apiCall = RetrofitClient.getInstance().getRetrofitInstance().create(ApiCall.class);
            // Example: channel id 12 gives the path "channel/12/sync".
            Call<ChannelSyncPOJOModel> call = apiCall.getSyncChannelData("channel/" + id + "/sync");
            call.enqueue(new Callback<ChannelSyncPOJOModel>() {
                @Override
                public void onResponse(Call<ChannelSyncPOJOModel> call, Response<ChannelSyncPOJOModel> response) {
                    // An unsuccessful HTTP answer neither updates the text nor reschedules, which
                    // ends the loop.
                    if(response.isSuccessful()){
                        String title = "", artist = "";
                        // A null stream likewise skips the notification and the rescheduling.
                        if(response.body().getStream() != null) {
                            //This can be null.
                            if(response.body().getStream().getCurrent() != null) {

                                Stream.Current current = response.body().getStream().getCurrent();
                                //This can be null
                                artist = current.getArtist() != null ? current.getArtist() : getString(R.string.radio_s);
                                // this can be null.
                                title = current.getTitle() != null ? current.getTitle() : getString(R.string.radio_s);
                            } else {
                                title = getString(R.string.radio_s);
                                artist = getString(R.string.radio_s);
                            }
                            // Example: title "Song" and artist "Band" broadcast as "Song - Band".
                            updateNotification(String.format("%s - %s", title, artist));

                            /*
                             * Repeat this runnable after the current track's duration, or after 10 seconds
                             */
                            if (RadioSApplication.this.mRefreshHandler != null
                                    && RadioSApplication.this.mRefreshRunnable == loop && MediaPlayerService.serviceStarted) {
                                // Reschedules only while the handler is still live, this run's
                                // loop is still current, and the service is still running.
                                Stream.Current currentTrack = response.body().getStream().getCurrent();
                                // postDelayed takes milliseconds, so a duration of 180000 means
                                // the next sync comes 3 minutes later; a missing track or a zero
                                // duration gives 10000 ms.
                                mRefreshHandler.postDelayed(mRefreshRunnable, currentTrack != null && currentTrack.getDuration() != 0 ? currentTrack.getDuration() : 10000);
                            }
                        }
                    }
                }

                // Failures do not reschedule, so polling stops until syncChannelInfo is called
                // again.
                @Override
                public void onFailure(Call<ChannelSyncPOJOModel> call, Throwable t) {

                }
            });
        }
    }


    /**
     * Sends the text in the "new_song" extra of an "update_song" broadcast, and logs it at error
     * level.
     */
    public void updateNotification(String newSong){
        Log.e("UPDATE_NOTIFICATION", newSong);
        Intent i = new Intent("update_song");
        i.putExtra("new_song", newSong);
        sendBroadcast(i);
    }

    /**
     * Clearing mRefreshHandler also stops a request already in flight from scheduling again,
     * because its callback checks for null.
     */
    public void stopRefresh() {
        if (mRefreshHandler != null) {
            mRefreshHandler.removeCallbacks(mRefreshRunnable);
            mRefreshHandler = null;
        }
    }


    /**
     * Returns a fixed string rather than reading versionName from the package manager, as
     * compareToCurrentAppVersion does.
     */
    public static String getVersionName(){
        return "3.2.7";
    }

}
