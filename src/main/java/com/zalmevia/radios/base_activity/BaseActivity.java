/*
 * Wraps each subclass screen in a shared frame with a loading indicator and a bottom player bar,
 * and controls a radio stream in MediaPlayerService from that bar. setContentView puts the
 * subclass view inside the frame and registers three broadcast receivers. onResume reads the
 * service's static flags to set the bar's visibility, play button and channel, then may start a
 * sync that polls the channel's sync endpoint and refills the bar with the current artist, title
 * and image. Play actions go through actionButton, initialServiceState, startAudioService and
 * playAudio, which save the channel, color and stream in SharedStorage and start, restart or stop
 * the service. Several empty methods are hooks that the base code calls at fixed points so
 * subclasses can react.
 */
package com.zalmevia.radios.base_activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zalmevia.radios.R;
import com.zalmevia.radios.api.ApiCall;
import com.zalmevia.radios.api.RetrofitClient;
import com.zalmevia.radios.api.models.Stream;
import com.zalmevia.radios.application.RadioSApplication;
import com.zalmevia.radios.channel.ChannelActivity;
import com.zalmevia.radios.channel.ChannelSyncPOJOModel;
import com.zalmevia.radios.mediaplayer.MediaPlayerService;
import com.zalmevia.radios.transition.ActivityTransition;
import com.zalmevia.radios.utils.LogCat;
import com.zalmevia.radios.utils.SharedStorage;
import com.zalmevia.radios.utils.glide.GlideUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
* Base activity that wraps content with a shared bottom player.
**/

public abstract class BaseActivity extends BaseLogEventActivity {

    /**
     * Whether the service was running when the last onResume ran; on a channel screen the bar is
     * hidden only if this is false.
     */
    private boolean isPlayingOnStart;

    /**
     * Subclasses decide this; returning true puts the channel_bg drawable behind the content frame
     * when the shared layout is used.
     */
    public abstract boolean isBlurBackground();

    /**
     * Stream address, notification texts, current song image and channel logo;
     * performClickListener and actionButton read them when starting playback.
     */
    private String rtsp, currentMessage, currentTitle, songImage, currentLogo;

    private View bottomPlayer, actionBtn;

    private boolean isChannelActivity, syncFromChannel;

    private ImageView artistImage;

    private TextView artist, titleSong;
    private EventBus bus;

    /**
     * Kept so onDestroy can cancel a sync request that is still in flight.
     */
    private Call<ChannelSyncPOJOModel> channelPOJOModelCall;

    /**
     * The runnable re-runs syncData, and the handler reposts it after each successful response;
     * stopRefresh sets the handler to null, which also stops a late response from rescheduling.
     */
    private Runnable mRefreshRunnable;
    private Handler mRefreshHandler;
    private Animation animation, animationEnd;

    /**
     * Null by default, so no transition runs; a subclass returns one to have its onCreate called
     * during this activity's onCreate.
     */
    protected ActivityTransition getTransition() {
        return null;
    }


    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflates the resource with no parent and passes it on, so layout ids also get wrapped in
        // the shared frame.
        setContentView(View.inflate(this, layoutResID, null));
    }

    /**
     * Channel shown in the bottom player; -1 comes from SharedStorage when no station was saved,
     * and syncData makes no request for it.
     */
    private int bottomMenuChannelId;

    private int currentOpenChannel;

    private boolean isPlaying;

    AVLoadingIndicatorView progressBar;

    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getTransition() != null)
            getTransition().onCreate(this);
        // Both animations are loaded once here and reused by onScrollChannelSetBottomVisibility
        // for the show and hide effects.
        animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.activity_bottom_front);
        animationEnd = AnimationUtils.loadAnimation(getBaseContext(), R.anim.activity_down_front);
        LogCat.init(this);
        LogCat.info("Starting Activity", getClass());
    }

    @Override
    public void setContentView(View view) {

        int layout = defineLayout();
        Context context = view.getContext();

        // With a positive layout id the subclass view becomes a child of the shared frame;
        // otherwise it is set directly, and the bar fields stay null.
        if (layout > 0) {

            // Each call that takes this branch registers the three receivers; onDestroy
            // unregisters them.
            registerReceiver(updatePlayerState, new IntentFilter("update"));

            registerReceiver(stopRecordReceiver, new IntentFilter("actionStopRecord"));

            registerReceiver(receiverNoInternet, new IntentFilter("no_internet"));

            final View newView = View.inflate(context, layout, null);

            progressBar = newView.findViewById(R.id.progress_circular);

            frameLayout = newView.findViewById(R.id.dialog_content_base);

            bottomPlayer = newView.findViewById(R.id.bottom_player);

            actionBtn = newView.findViewById(R.id.action_btn);

            artistImage = newView.findViewById(R.id.artist_image);
            artist = newView.findViewById(R.id.artist);
            titleSong = newView.findViewById(R.id.song_title);

            actionBtn.setBackgroundColor(getResources().getColor(R.color.red_bottom_line));

            frameLayout.addView(view);

            if (isBlurBackground()) {
                frameLayout.setBackground(getResources().getDrawable(R.drawable.channel_bg));
            }

            // isPlaying is flipped after the click is handled, even when performClickListener
            // starts nothing because no stream is known, so the logged play or stop event follows
            // that flag.
            actionBtn.setOnClickListener(v -> {
                performClickListener();
                isPlaying = !isPlaying;
                onEventClick("bottomMenu/" + (isPlaying ? "play" : "stop"));
            });

            bottomPlayer.setOnClickListener(v -> {
                // Opens the saved last station unless this is a channel screen already showing the
                // bar's channel, so tapping the bar there does nothing.
                if (bottomMenuChannelId != currentOpenChannel || !isChannelActivity) {
                    onEventClick("bottomPlayer/" + SharedStorage.getInt(getApplicationContext(), "last_play_station", -1));
                    ChannelActivity.start(
                            this,
                            SharedStorage.getInt(getApplicationContext(), "last_play_station", -1),
                            SharedStorage.getString(getApplicationContext(), "last_channel_color", null),
                            null,
                            false
                    );
                }
            });

            super.setContentView(newView);

        } else {
            super.setContentView(view);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // currentOpenChannel and isChannelActivity are refreshed from the overridable getters on
        // every resume, so values set earlier through the setters are replaced here.
        currentOpenChannel = getCurrentOpenChannel();

        isChannelActivity = isChannelActivity();
        isPlayingOnStart = MediaPlayerService.serviceStarted;

        // Without the shared frame (defineLayout 0 or less) there is no bottom player to set up.
        if (bottomPlayer == null) {
            return;
        }

        if (!isChannelActivity) {
            if (MediaPlayerService.serviceStarted) {
                bottomPlayer.setVisibility(View.VISIBLE);
            } else {
                bottomPlayer.setVisibility(View.GONE);
            }
        } else {
            // On a channel screen the bar is never forced visible here; it is hidden only when
            // nothing was playing at resume.
            if (!isPlayingOnStart) {
                bottomPlayer.setVisibility(View.GONE);
            }
        }

        if (MediaPlayerService.serviceStarted) {
            bottomMenuChannelId = MediaPlayerService.channelId;
            actionBtn.setSelected(true);
            isPlaying = true;
        } else {
            actionBtn.setSelected(false);
            isPlaying = false;
        }

        // When the open channel is the one playing, syncFromChannel is set and no sync starts
        // here; in every other case a sync starts only while the service runs.
        if (isChannelActivity) {
            if (currentOpenChannel == bottomMenuChannelId) {
                syncFromChannel = true;
            } else {
                syncFromChannel = false;
                if (MediaPlayerService.serviceStarted) {
                    syncChannel(false);
                }
            }
        } else {
            syncFromChannel = false;
            if (MediaPlayerService.serviceStarted) {
                syncChannel(false);
            }
        }

    }

    @Override
    protected void onPause() {
        stopRefresh();
        super.onPause();
    }

    /**
     * Stopping the refresh and cancelling the pending call keep a re-sync, even one started by a
     * player update while paused, from running or updating views after destroy. The receivers
     * were registered only when defineLayout returned a positive id, so unregistering can throw
     * IllegalArgumentException, which is ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRefresh();
        if(channelPOJOModelCall != null){
            channelPOJOModelCall.cancel();
        }
        try {
            unregisterReceiver(updatePlayerState);
            unregisterReceiver(receiverNoInternet);
            unregisterReceiver(stopRecordReceiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * Sets the flag and returns the new value; the next onResume overwrites it with
     * isChannelActivity().
     */
    public boolean setChannelActivityFlag(boolean isChannel) {
        return isChannelActivity = isChannel;
    }


    public int setCurrentChannelId(int id) {
        return bottomMenuChannelId = id;
    }

    /**
     * Subclasses return 0 or less to skip the shared frame and bottom player.
     */
    protected int defineLayout() {
        return R.layout.zz_base;
    }

    public int getCurrentIdForBottomPlayer() {
        return bottomMenuChannelId;
    }

    public int getCurrentOpenChannel() {
        return currentOpenChannel;
    }

    public void setCurrentOpenChannel(int id) {
        this.currentOpenChannel = id;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean getSyncFromChannel() {
        return syncFromChannel;
    }

    /**
     * When nothing is playing on a channel screen, the shown channel and its texts are saved
     * first, so actionButton finds the saved station equal to the channel and starts it. Otherwise
     * the stream saved by the last start is reloaded.
     */
    public void performClickListener() {
        if (!MediaPlayerService.serviceStarted && isChannelActivity) {
            SharedStorage.put(this, "last_play_station", bottomMenuChannelId);
            SharedStorage.put(this, "logo_for_notification", currentLogo);
            SharedStorage.put(this, "title_for_notification", currentTitle);
            SharedStorage.put(this, "message_for_notification", currentMessage);
        } else {
            rtsp = SharedStorage.getString(getApplicationContext(), "last_channel_rtsp", null);
        }
        if (rtsp != null) {
            actionButton(
                    actionBtn,
                    SharedStorage.getInt(getApplicationContext(), "last_play_station", -1),
                    rtsp,
                    SharedStorage.getString(getApplicationContext(), "last_channel_color", null),
                    currentLogo,
                    songImage
            );
        }
    }

    /**
     * Any earlier refresh is cancelled before a new handler is made, so only one polling loop
     * runs, and the first sync runs at once on the calling thread.
     */
    public void syncChannel(boolean isFromNotification) {
        stopRefresh();
        mRefreshHandler = new Handler();
        mRefreshRunnable = () -> syncData(isFromNotification);
        mRefreshRunnable.run();
    }

    private void syncData(boolean isFromNotification) {

        // Channel choice: a notification update takes the service's channel; with the service
        // running, the saved station; with nothing playing, the open channel on a channel screen
        // when it is not 0; otherwise the saved station.
        if (isFromNotification) {
            bottomMenuChannelId = MediaPlayerService.channelId;
        } else {
            if (MediaPlayerService.serviceStarted) {
                bottomMenuChannelId = SharedStorage.getInt(getApplicationContext(), "last_play_station", -1);
            } else {
                if (currentOpenChannel != 0 && isChannelActivity) {
                    bottomMenuChannelId = currentOpenChannel;
                } else {
                    bottomMenuChannelId = SharedStorage.getInt(getApplicationContext(), "last_play_station", -1);
                }
            }
        }

        if (bottomMenuChannelId != -1) {

            ApiCall api = RetrofitClient.getInstance().getRetrofitInstance().create(ApiCall.class);

            // The relative path is built from the id; for channel 42 it is "channel/42/sync".
            channelPOJOModelCall = api.getSyncChannelData("channel/" + bottomMenuChannelId + "/sync");

            channelPOJOModelCall.enqueue(new Callback<ChannelSyncPOJOModel>() {
                @Override
                public void onResponse(@NonNull Call<ChannelSyncPOJOModel> call, @NonNull Response<ChannelSyncPOJOModel> response) {
                    if (response.isSuccessful()) {

                        // A response without a stream changes nothing and schedules no refresh, so
                        // polling stops until syncChannel is called again.
                        if (response.body().getStream() != null) {

                            // The latest response is shared through the application class.
                            RadioSApplication.syncPOJOModel = response.body();

                            // Defaults give empty texts, no image and a 0 duration when the stream
                            // has no current song.
                            String artistName = "", songTitle = "", imageURL = null;
                            long duration = 0;
                            Stream.Current current = response.body().getStream().getCurrent();

                            if (current != null) {

                                artistName = current.getArtist() != null ? current.getArtist() : "";
                                songTitle = current.getTitle() != null ? current.getTitle() : "";
                                imageURL = current.getImage();
                                songImage = imageURL;
                                duration = current.getDuration();
                            }
                            setBottomPlayerResources(artistName, duration, songTitle, imageURL);
                            updateNotification(String.format("%s - %s", songTitle, artistName), imageURL);
                            // Re-sync when the current song ends, or after 10 seconds if its duration is unknown
                            if (mRefreshHandler != null && mRefreshRunnable != null)
                                mRefreshHandler.postDelayed(mRefreshRunnable, duration != 0 ? duration + new Random().nextInt(9) + 1 : 10000);
                        }

                    }
                }

                @Override
                public void onFailure(@NonNull Call<ChannelSyncPOJOModel> call, @NonNull Throwable t) {
                    // Failures are only logged and not rescheduled, so one failed request ends the
                    // polling loop.
                    LogCat.debug("Error");
                }
            });

        }

    }

    /**
     * Null texts become empty strings, and the notification text is read back from the views, so a
     * missing title gives "Artist - ". The duration parameter is not used here.
     */
    public void setBottomPlayerResources(String artistName, long duration, String songTitle, String img) {

        if (artistName != null) {
            artist.setText(artistName);
        } else {
            artist.setText("");
        }

        if (songTitle != null) {
            titleSong.setText(songTitle);
        } else {
            titleSong.setText("");
        }

        // The null check covers layouts whose frame has no artist_image view.
        if (artistImage != null)
            GlideUtil.setSongImage(img, artistImage);
        
        updateNotification(artist.getText() + " - " + titleSong.getText(), img);
    }

    /**
     * Alpha is reset to 1 when showing because the scroll animations can leave the bar partly
     * transparent.
     */
    public void setBottomPlayerVisibility(boolean bool) {
        if (bool) {
            bottomPlayer.setAlpha(1f);
            bottomPlayer.setVisibility(View.VISIBLE);
        } else {
            bottomPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * Empty here; receives the "artist - title" or "title - artist" texts built by the sync code,
     * for subclasses to update a notification.
     */
    public void updateNotification(String title, String img) {

    }

    public void onScrollChannelSetBottomVisibility(boolean isVisible) {

        if (isVisible) {

            animation.setStartOffset(0);
            animation.setDuration(500);

            // The bar starts one full height below its place at alpha 0, then slides up over 500
            // ms to alpha 0.6; the end listener removes itself and sets full opacity.
            bottomPlayer.setTranslationY(bottomPlayer.getHeight());
            animation.setDuration(500);
            bottomPlayer.setAnimation(animation);
            bottomPlayer.setVisibility(View.VISIBLE);

            bottomPlayer.setAlpha(0f);
            bottomPlayer.animate()
                    .setDuration(500)
                    .translationY(0)
                    .alpha(0.6f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            bottomPlayer.animate().setListener(null);
                            bottomPlayer.setAlpha(1f);
                        }
                    });

        } else {
            // The hide effect starts after a 100 ms offset while the bar is set to GONE right
            // away; the alpha listener leaves the bar at 0.6 when its animation ends.
            animationEnd.setStartOffset(100);
            animationEnd.setDuration(500);

            bottomPlayer.setAlpha(1f);
            bottomPlayer
                    .animate()
                    .alpha(0.9f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            bottomPlayer.setAlpha(0.6f);
                        }
                    });
            bottomPlayer.startAnimation(animationEnd);
            bottomPlayer.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Swaps the loader and the content; these fields are set only when the shared frame was used.
     */
    public void showProgress(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.show();
            frameLayout.setVisibility(View.GONE);
        } else {
            progressBar.hide();
            frameLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding with showError true keeps the content hidden as well; showing only makes the content
     * visible and leaves the loader as it is.
     */
    public void showProgress(boolean show, boolean showError) {
        if (!show) {
            if (showError) {
                frameLayout.setVisibility(View.GONE);
            } else {
                frameLayout.setVisibility(View.VISIBLE);
            }

            progressBar.hide();
        } else {
            frameLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * removeCallbacks drops a pending repost; setting the handler to null also keeps an in-flight
     * response from posting again.
     */
    private void stopRefresh() {
        if (mRefreshHandler != null) {
            mRefreshHandler.removeCallbacks(mRefreshRunnable);
            mRefreshHandler = null;
        }
    }

    /**
     * Empty here; called with the active channel id, or -1 when nothing plays, for subclasses to
     * mark the selected channel.
     */
    public void updateSelectedChannel(int channel) {

    }

    /**
     * Handles the "update" broadcast. While the service runs it shows the bar and selects the
     * button, then syncs from the service's channel and tells the subclass hooks. After a stop the
     * bar stays visible with the button deselected.
     */
    private BroadcastReceiver updatePlayerState = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            onReceiveAction();
            if (MediaPlayerService.serviceStarted) {
                bottomPlayer.setVisibility(View.VISIBLE);
                isPlaying = true;
                actionBtn.setSelected(true);
                syncChannel(true);
                changeChannelAction(false, MediaPlayerService.channelId);
                updateSelectedChannel(MediaPlayerService.channelId);
            } else {
                bottomPlayer.setVisibility(View.VISIBLE);
                isPlaying = false;
                actionBtn.setSelected(false);
                updateSelectedChannel(-1);
                if (isChannelActivity) {
                    changeChannelAction(true, MediaPlayerService.channelId);
                }
            }
        }
    };

    public void onReceiveAction() {

    }

    /**
     * On "actionStopRecord" the bar stays visible in its stopped state, and on a channel screen
     * changeChannelAction gets stop set to true.
     */
    private BroadcastReceiver stopRecordReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateSelectedChannel(-1);
            actionBtn.setSelected(false);
            isPlaying = false;
            if (isChannelActivity)
                changeChannelAction(true, MediaPlayerService.channelId);
            bottomPlayer.setVisibility(View.VISIBLE);
        }
    };

    /**
     * On "no_internet" the button is deselected and the hooks run, but isPlaying is left
     * unchanged.
     */
    private BroadcastReceiver receiverNoInternet = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onReceiveAction();
            actionBtn.setSelected(false);
            performClickOnNoInternetConnection();
            updateSelectedChannel(-1);
        }
    };

    /**
     * Only acts when the bar shows the open channel; updateBtn true deselects the button and false
     * selects it.
     */
    public void changeBtnAction(boolean updateBtn) {
        if (bottomMenuChannelId == currentOpenChannel) {
            if (updateBtn) {
                actionBtn.setSelected(false);
            } else {
                actionBtn.setSelected(true);
            }
        }
    }

    public void changeChannelAction(boolean stop, int id) {

    }

    /**
     * Ignored while the service runs, so opening another channel does not replace the bar's
     * playing channel; the message fills the artist line.
     */
    public void setCurrentChannelInfo(int id, String message, String title, String img, String rtsp, String logo, long duration) {
        if (!MediaPlayerService.serviceStarted) {
            bottomMenuChannelId = id;
            this.rtsp = rtsp;
            currentMessage = message;
            currentLogo = logo;
            currentTitle = title;
            setBottomPlayerResources(message, duration, title, img);
        }
    }

    /**
     * Always replaces the bar's channel, unlike setCurrentChannelInfo, and shows the bar only for
     * an id above 0.
     */
    public void setInfoForPlayingChannel(int id, String message, String title, String img, String rtsp, String logo, long duration) {
        bottomMenuChannelId = id;
        this.rtsp = rtsp;
        currentMessage = message;
        currentLogo = logo;
        currentTitle = title;
        setBottomPlayerResources(message, duration, title, img);
        setBottomPlayerVisibility(id > 0);
    }

    /**
     * Defaults to false; subclasses return true for channel screens, which changes bar visibility,
     * syncing and the play button path.
     */
    public boolean isChannelActivity() {
        return false;
    }

    /**
     * A channel other than the saved one goes to initialServiceState; the same channel toggles,
     * stopping the service only when its player has started, or starting it when stopped. Without
     * a stream a server error toast is shown.
     */
    public void actionButton(View v, int channelId, String rtsp_media, String color, String logo, String notificationImage) {
        if (rtsp_media != null) {

            Log.d("SERVICE_STARTED", "" + MediaPlayerService.serviceStarted);


            //from shared preferences
            int lastChannelId = SharedStorage.getInt(this, "last_play_station", -1);
            Log.d("SERVICE_STARTED", MediaPlayerService.serviceStarted + " " + lastChannelId + " " + channelId);


            if (lastChannelId != channelId) {

                initialServiceState(v, channelId, rtsp_media, lastChannelId, color, logo, notificationImage);

            } else {

                if (MediaPlayerService.serviceStarted) {

                    if (MediaPlayerService.isStartedPlayer) {
                        stopService(new Intent(this, MediaPlayerService.class));
                        if (v != null) {
                            v.setSelected(false);
                        }
                        MediaPlayerService.serviceStarted = false;
                        updateSelectedChannel(-1);
                    }

                } else {
                    updateSelectedChannel(channelId);
                    // This branch passes the songImage field instead of the notificationImage
                    // parameter.
                    startAudioService(channelId, rtsp_media, lastChannelId, v, color, logo, songImage);
                    MediaPlayerService.serviceStarted = true;
                }
            }
        } else {
            Toast.makeText(this, R.string.greska_na_serveru, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Passes -1 as the last channel, so a running service always switches to the alarm channel; a
     * flag set earlier through setAlarmTriggerFlag goes with this start.
     */
    public void performActionOnAlarmTrigger(int channelId, String rtsp_media, String color, String logo) {
        if (rtsp_media != null) {
            bottomPlayer.setVisibility(View.VISIBLE);
            updateSelectedChannel(channelId);
            startAudioService(channelId, rtsp_media, -1, actionBtn, color, logo, songImage);
            MediaPlayerService.serviceStarted = true;
        } else {
            Toast.makeText(this, R.string.greska_na_serveru, Toast.LENGTH_LONG).show();
        }
    }

    public void performClickOnNoInternetConnection() {

    }

    /**
     * serviceStarted is set true only after startAudioService, so playAudio still sees false and
     * does a fresh start instead of a restart.
     */
    public void initialServiceState(View v, int channelId, String rtsp_media, int lastStation, String color, String logo, String notificationImage) {

        Log.d("SERVICE_START_INI", "yes " + MediaPlayerService.isStartedPlayer);

        if (MediaPlayerService.serviceStarted) {
            updateSelectedChannel(-1);
            startAudioService(channelId, rtsp_media, lastStation, v, color, logo, notificationImage);
        } else {
            updateSelectedChannel(channelId);
            startAudioService(channelId, rtsp_media, lastStation, v, color, logo, notificationImage);
            MediaPlayerService.serviceStarted = true;
        }
    }

    /**
     * A channel id of -1 does nothing. Otherwise the channel, color and any stream are saved
     * first, and a running service is switched only when the channel differs from the last one.
     */
    private void startAudioService(int channelId, String rtsp_media, int lastChannelId, View v, String color, String logo, String notificationImage) {

        if (channelId != -1) {

            SharedStorage.put(this, "last_play_station", channelId);
            SharedStorage.put(this, "last_channel_color", color);

            if (rtsp_media != null) {
                SharedStorage.put(this, "last_channel_rtsp", rtsp_media);
            }

            if (MediaPlayerService.serviceStarted) {
                if (lastChannelId != channelId) {

                    if (v != null) {
                        v.setSelected(true);
                    }
                    playAudio(rtsp_media, channelId, notificationImage);
                }
            } else {
                playAudio(rtsp_media, channelId, notificationImage);
                if (v != null) {
                    v.setSelected(true);
                }
            }
        }
    }

    /**
     * With the service stopped it starts it; with it running, stopMediaPlayer stops it and starts
     * it again with the new stream.
     */
    private void playAudio(String rtsp, int channelId, String notificationImage) {
        if (!MediaPlayerService.serviceStarted) {
            if (rtsp != null) {
                startMediaPlayer(rtsp, channelId, notificationImage);
            }
        } else {
            stopMediaPlayer(rtsp, channelId, notificationImage);
        }
    }

    protected void stopMediaPlayer(String rtsp, int channelId, String notificationImage) {

        Log.d("SERVICE_STARTI_S", MediaPlayerService.serviceStarted + " " + MediaPlayerService.isStartedPlayer);

        // Above API 26 the service is restarted only when its player has started; otherwise only a
        // log line is written. On API 26 and below it is always stopped and restarted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            if (MediaPlayerService.isStartedPlayer) {
                Log.d("SERVICE_STARTI_S1", MediaPlayerService.serviceStarted + " " + MediaPlayerService.isStartedPlayer);
                stopService(new Intent(this, MediaPlayerService.class));
                if (rtsp != null) {
                    startMediaPlayer(rtsp, channelId, notificationImage);
                }
            } else {
                Log.d("SERVICE_STARTI_S2", MediaPlayerService.serviceStarted + " " + MediaPlayerService.isStartedPlayer);
            }
        } else {
            stopService(new Intent(this, MediaPlayerService.class));
            if (rtsp != null) {
                startMediaPlayer(rtsp, channelId, notificationImage);
            }
        }
    }

    /**
     * Sent once in the next start intent; startMediaPlayer clears it right after.
     */
    private boolean isAlarmTriggered;

    public void setAlarmTriggerFlag(boolean alarmTriggered) {
        isAlarmTriggered = alarmTriggered;
    }

    private void startMediaPlayer(String rtsp, int channelId, String notificationImage) {
        Log.d("SERVICE_STARTI_S_ST", "yes");
        Intent startIntent = new Intent(this, MediaPlayerService.class);
        startIntent.putExtra("media", rtsp);
        startIntent.putExtra("channelID", channelId);
        startIntent.putExtra("alarmTrigger", isAlarmTriggered);
        startIntent.putExtra("image", notificationImage);
        // Cleared after it is put in the intent, so later starts are not marked as alarm starts.
        isAlarmTriggered = false;
        // From API 26 the service is started as a foreground service, so it must call
        // startForeground soon after starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(this, startIntent);
        } else {
            startService(startIntent);
        }
    }
}
