/*
 * Plays an internet radio stream in a background service and keeps a media notification with a
 * play/pause action in step with it. onStartCommand reads the stream URL, channel id, image and
 * alarm flag, takes audio focus and prepares a MediaPlayer asynchronously. onPrepared starts
 * playback, which loads a picture with Glide and then posts the notification and moves the service
 * to the foreground. Once that notification is up, a Handler loop polls the channel's sync
 * endpoint, rewrites the song title and image, and reschedules itself by the song's duration.
 * Receivers registered as not exported drive pause, stop and song changes, and the service
 * broadcasts "update" so screens can refresh. Public static flags expose play state and the
 * channel id, and listening time is summed in SharedStorage, with milestone events sent as it
 * grows.
 */
package com.zalmevia.radios.mediaplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zalmevia.radios.R;
import com.zalmevia.radios.alarm.OnNoInternetConnectionNotification;
import com.zalmevia.radios.api.ApiCall;
import com.zalmevia.radios.api.RetrofitClient;
import com.zalmevia.radios.api.models.Stream;
import com.zalmevia.radios.application.NetworkChangeReceiver;
import com.zalmevia.radios.application.RadioSApplication;
import com.zalmevia.radios.channel.ChannelSyncPOJOModel;
import com.zalmevia.radios.content.events.EventBuilder;
import com.zalmevia.radios.helpers.MeasureHelper;
import com.zalmevia.radios.home.HomeActivity;
import com.zalmevia.radios.utils.LogCat;
import com.zalmevia.radios.utils.SharedStorage;
import com.zalmevia.radios.utils.glide.GlideApp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the player and audio-focus listeners itself, so each MediaPlayer created in
 * initMediaPlayer and the focus request both report back to this instance.
 */
public class MediaPlayerService extends Service implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener,
        AudioManager.OnAudioFocusChangeListener {

    /**
     * Also read and written outside this class. Here it is set on start and on prepare and cleared
     * by stop and pause, and receiverPause uses it to choose between pausing and resuming.
     */
    public static boolean serviceStarted;
    /**
     * True only between posting a playing notification and the next stopMedia.
     */
    public static boolean isStartedPlayer;

    private enum Action {START, STOP}

    /**
     * Static so that the sync request can build its path; -1 when the start intent has no
     * channelID.
     */
    public static int channelId;
    /**
     * Handler and runnable of the now-playing poll. stopRefresh cancels and drops the handler,
     * which also ends the loop, because the response callback only reposts while the handler is
     * set.
     */
    private Handler mRefreshHandler;
    private Runnable mRefreshRunnable;
    /**
     * Gate for song updates. It stays false until setNotificationWithBitmap posts the
     * notification, and stopMedia clears it, so syncSong and onChangeSongAction do nothing while
     * no notification is shown.
     */
    private boolean setNotification = false;
    //MediaPlayer fields
    private MediaPlayer mediaPlayer;
    /**
     * Stream URL from the start intent; initMediaPlayer does nothing when it is null or empty.
     */
    private String mediaFile;
    private String largeIcon;
    /**
     * The same id is used for notify and startForeground, so each post replaces the one
     * notification.
     */
    private int notificationId = 1;
    private AudioManager audioManager;
    /**
     * Whether regaining audio focus should restart playback. It is set when a player is created or
     * when a transient loss pauses playing audio, and cleared by pauseMedia and stopMedia.
     */
    private boolean playAfterLossTransient;
    /**
     * True when started by an alarm: the alarm stream is used, the volume may ramp up, and the
     * notification shows the alarm text.
     */
    private boolean alarmTrigger;

    //Play resume position
    private int resumePosition;
    /**
     * Starting volume for the gradual alarm ramp; updateIncreaseVolume raises both channels by 0.2
     * per step.
     */
    private float leftVolume = 0.2F;
    private float rightVolume = 0.2F;

    /**
     * Opens HomeActivity with its parent back stack; built once in onCreate.
     */
    private PendingIntent contentIntent;
    /**
     * Broadcast to PauseServiceReceiver, attached to the notification's action.
     */
    private PendingIntent pausePendingIntent;

    /**
     * Null until the first notification is built; receiverPause and pauseAction rely on that to
     * tell whether a notification exists.
     */
    private NotificationCompat.Action actionPause;
    /**
     * Kept after posting so that title, icon and action can be changed and the same notification
     * posted again.
     */
    private NotificationCompat.Builder builder;
    private NotificationManager manager;

    /**
     * Song change sent from elsewhere in the app, with the extras new_song and image.
     */
    private BroadcastReceiver onChangeSong = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("onReceive", "true");
            String newSong = intent.getStringExtra("new_song");
            String image = intent.getStringExtra("image");
            onChangeSongAction(newSong, image);
        }
    };

    private BroadcastReceiver receiverStartRecord = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));

        }
    };

    /**
     * Full stop requested from elsewhere: the player is released and the notification removed.
     */
    private BroadcastReceiver receiverStopRecord = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            serviceStarted = false;
            stopMedia();
        }
    };

    /**
     * Play/pause toggle from the notification action.
     */
    private BroadcastReceiver receiverPause = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("OnReceivePause", "yes " + actionPause);
            if (actionPause != null) {
                // serviceStarted doubles as the play/pause toggle state: true pauses, false
                // resumes. The action is put in again with the new icon before the rebuild so
                // the notification shows the new state.
                if (serviceStarted) {
                    pauseAction();
                } else {
                    setPauseIcon(R.drawable.btn_notify_pause);
                    manager.notify(notificationId, builder.build());
                    serviceStarted = true;
                    playMedia();
                }
                // Screens listening for update refresh their play state.
                context.sendBroadcast(new Intent("update"));
            } else {
                mediaPlayer.stop();
            }
        }
    };


    /**
     * Sends an explicit broadcast to NetworkChangeReceiver, then releases the player. The
     * AUDIOFOCUS_LOSS branch also sends no_internet to reach this receiver.
     */
    private BroadcastReceiver receiverNoInternetConnection = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sendBroadcast(new Intent(context, NetworkChangeReceiver.class));

            stopMedia();
        }
    };

    /**
     * Returns null, so binding to this service yields no interface.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each start clears the notification gate and replaces the stream, so a second start switches
     * station: initMediaPlayer releases any current player first.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        serviceStarted = true;
        setNotification = false;

        // A null intent or missing extras throws NullPointerException here, which is caught and
        // handled by stop().
        try {
            //Load data from intent
            mediaFile = intent.getExtras().getString("media", null);
            channelId = intent.getIntExtra("channelID", -1);
            largeIcon = intent.getStringExtra("image");
            alarmTrigger = intent.getBooleanExtra("alarmTrigger", false);


            //Create pending intents
            // Request code 120 with FLAG_UPDATE_CURRENT reuses one pause PendingIntent across
            // starts.
            pausePendingIntent = PendingIntent.getBroadcast(this, 120,
                    new Intent(this, PauseServiceReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            // The notification gate was just cleared, so this only cancels a running poll and
            // syncSong returns at once; polling resumes once the notification is posted.
            syncChannel();
        } catch (NullPointerException e) {
            //Stop service
            stop();
        }

        //Request audio focus
        if (!requestAudioFocus()) {
            //Could not gain focus: nothing plays, and the screens are told
            stopMedia();
            sendBroadcast(new Intent("update"));
            stop();
            return START_NOT_STICKY;
        }

        // Preparation is asynchronous; playback starts in onPrepared.
        initMediaPlayer();

        return START_NOT_STICKY;
    }

    /**
     * Receivers are registered once per service instance and unregistered in onDestroy.
     * RECEIVER_NOT_EXPORTED limits them to broadcasts from this app and the system.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("REGISTER", "yes");


        ContextCompat.registerReceiver(this, receiverStopRecord, new IntentFilter("actionStopRecord"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, receiverPause, new IntentFilter("actionPause"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, onChangeSong, new IntentFilter("update_song"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, receiverNoInternetConnection, new IntentFilter("no_internet"), ContextCompat.RECEIVER_NOT_EXPORTED);

        contentIntent = TaskStackBuilder.create(this)
                .addNextIntentWithParentStack(new Intent(this, HomeActivity.class))
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Ramps the alarm volume. Every 5 seconds both channels gain 0.2, so from 0.2 they go to 0.4,
     * 0.6, 0.8 and on, until the sum exceeds 1.0 or the player is gone; then the runnable stops
     * reposting itself.
     */
    private void updateIncreaseVolume() {

        final Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                leftVolume += 0.2f;
                rightVolume += 0.2f;
                if (rightVolume <= 1.0f) {

                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(leftVolume, rightVolume);
                        Log.d("VOLUME", leftVolume + " " + rightVolume);
                        handler.postDelayed(this, 5 * 1000);
                    } else {
                        handler.removeCallbacks(this);
                    }

                } else {
                    handler.removeCallbacks(this);
                }
            }
        }, 5 * 1000);
    }

    /**
     * Stops playback, and takes the stream and channel from the intent only when no stream is set
     * yet.
     */
    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        stopMediaPlayer();
        if (mediaFile == null) {
            mediaFile = intent.getExtras().getString("media");
            channelId = intent.getIntExtra("channelID", -1);
        }
    }

    /**
     * Public entry points that forward to the private playback methods without touching the
     * notification.
     */
    public void pauseMediaPlayer() {
        pauseMedia();
    }

    public void stopMediaPlayer() {
        stopMedia();
    }

    public void resumeMediaPlayer() {
        resumeMedia();
    }

    /**
     * Chooses the notification image: the current song's image from the synced model, otherwise
     * the stored channel logo. Title and message also come from SharedStorage, with Radio S as the
     * default. Nothing is posted unless the player is playing when this runs.
     */
    private void setNotification(final PendingIntent contentIntent, final PendingIntent pauseIntent) {

        // Null until a screen has synced, and current is null when nothing is on; the sync loop
        // then brings the song.
        Stream.Current current = RadioSApplication.syncPOJOModel != null ? RadioSApplication.syncPOJOModel.getStream().getCurrent() : null;
        String imageLink = current != null ? current.getImage() : null;
        largeIcon = imageLink;
        if (imageLink == null) {
            imageLink = SharedStorage.getString(MediaPlayerService.this, "logo_for_notification", null);
        }

        final String title = SharedStorage.getString(MediaPlayerService.this, "title_for_notification", "Radio S");
        final String message = SharedStorage.getString(MediaPlayerService.this, "message_for_notification", "Radio S");
        Log.d("BITMAP", imageLink);

        // The notification is posted from the Glide callback, so it appears only after the image
        // has loaded or failed to (then with the launcher icon).
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            GlideApp
                    .with(getApplicationContext())
                    .asBitmap()
                    .load(imageLink)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            setNotificationWithBitmap(resource,
                                    getApplicationContext(), title, message, pauseIntent);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            setNotificationWithBitmap(null, getApplicationContext(), title, message, pauseIntent);
                        }
                    });
        }
    }

    /**
     * Builds and posts the playing notification, and only while the player is playing; if there is
     * no player, stop() ends the foreground state or the service. A null bitmap is replaced by the
     * launcher icon.
     */
    private void setNotificationWithBitmap(Bitmap bitmap,
                                           Context context, String title, String message, PendingIntent pauseIntent) {


        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        }

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Action index 0, which the compact view below refers to; its icon shows pause
                // because audio is playing.
                actionPause = new NotificationCompat.Action.Builder(R.drawable.btn_notify_pause, null, pauseIntent).build();

                // Below Android O, channels do not exist and the empty id is ignored. On O and
                // later, the channel is created at importance LOW. Creating an existing channel
                // again does not change it.
                String NOTIFICATION_CHANNEL_ID = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NOTIFICATION_CHANNEL_ID = "RadioS_Player";
                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                            "RadioS Media Player", NotificationManager.IMPORTANCE_LOW);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                // Tapping the notification opens the home screen through contentIntent.
                builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setShowWhen(false)
                        .addAction(actionPause);

                // Alarm playback shows the stored alarm text, falling back to a string resource,
                // and no large icon. Otherwise the song's "title - artist" becomes the title and
                // the stored notification title becomes the text.
                if (alarmTrigger) {
                    builder.setContentTitle(getResources().getString(R.string.radio_s))
                            .setContentText(SharedStorage.getString(getApplicationContext(), "alarm_text", getResources().getString(R.string.vreme_je_za_ustajanje)));
                } else {
                    Stream.Current current = RadioSApplication.syncPOJOModel != null ? RadioSApplication.syncPOJOModel.getStream().getCurrent() : null;
                    builder.setLargeIcon(bitmap)
                            .setContentText(title).
                                    setContentTitle(current != null ? current.getTitle() + " - " + current.getArtist() : getString(R.string.radio_s));
                }


                // VISIBILITY_PUBLIC shows the full notification on the lock screen; on O and
                // later, initChannels also creates the default channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    initChannels(context);
                    builder.setCategory(Notification.CATEGORY_SERVICE)
                            .setVisibility(Notification.VISIBILITY_PUBLIC);
                } else {
                    builder.setVisibility(Notification.VISIBILITY_PUBLIC)
                            .setAutoCancel(true);
                }

                // On Android 5.0 and 5.1 devices whose manufacturer is HUAWEI, MediaStyle is left
                // off and the notification keeps the default style.
                boolean isHuawei = ((Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) || (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP))
                        && Build.MANUFACTURER.equalsIgnoreCase("HUAWEI");

                if (!isHuawei) {
                    // Shows action 0, the pause/play button, in the collapsed view.
                    builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0));
                }

                Log.d("IS_STERTED", isStartedPlayer + "");

                // Posts the notification, then makes the service foreground under the same id.
                // setNotification then enables song-title updates, and the now-playing loop starts.
                manager.notify(notificationId, builder.build());
                startForeground(notificationId, builder.build());
                setNotification = true;
                isStartedPlayer = true;
                syncChannel();
            }
        } else {
            stop();
        }

    }

    private boolean isNotificationVisible() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarNotification[] notifications = mNotificationManager.getActiveNotifications();
            for (StatusBarNotification notification : notifications) {
                if (notification.getId() == notificationId)
                    return true;
            }

            return false;
        }

        return true;
    }

    /**
     * Updates the posted notification with a new title and, when a URL is given, a new large icon.
     * It is called from the update_song receiver and from the poll. Before the notification
     * exists, or after stopMedia, it does nothing, since there is no builder or the gate is off.
     */
    public void onChangeSongAction(final String newSong, String url) {

        if (setNotification && builder != null && manager != null) {
            Log.d("onReceive", "change " + newSong);

            if (url != null) {
                // The image loads asynchronously, so the title and the icon change together once
                // it arrives.
                GlideApp.with(MediaPlayerService.this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        builder.setLargeIcon(resource);
                        builder.setContentTitle(newSong);
                        manager.notify(notificationId, builder.build());
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // The image may fail after playback stopped: then there is no notification to update
                        if (setNotification) {
                            builder.setContentTitle(newSong);
                            manager.notify(notificationId, builder.build());
                        }
                    }
                });
            } else {
                builder.setContentTitle(newSong);
                manager.notify(notificationId, builder.build());
            }


        }
    }


    /**
     * Pauses and shows a play icon. stopForeground(false) drops foreground status but keeps the
     * notification, which is then posted again so the icon change shows.
     */
    private void pauseAction() {
        serviceStarted = false;
        // Before the first notification is built there is no action or notification to change.
        if (actionPause != null) {
            setPauseIcon(R.drawable.btn_notify_play);
            stopForeground(false);
            manager.notify(notificationId, builder.build());
        }
        pauseMedia();
    }

    /** The built notification keeps the action's icon, so the action is made again with the new one. */
    private void setPauseIcon(int icon) {
        // Keeps the same PendingIntent so that only the icon changes; actionPause and builder must
        // already be set.
        actionPause = new NotificationCompat.Action.Builder(icon, null, actionPause.actionIntent).build();
        builder.clearActions().addAction(actionPause);
    }

    /**
     * Returns early below API 26, where NotificationChannel does not exist.
     */
    public void initChannels(Context context) {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("default",
                "Channel name",
                NotificationManager.IMPORTANCE_LOW);
        channel.setDescription("Channel description");
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Reached at the end of the stream and also after any error, since onError returns false. The
     * player is released, and the service leaves the foreground or stops.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        stopMedia();
        stop();
    }


    /**
     * Tells the screens to refresh and logs the kind of error. Returning false makes MediaPlayer
     * call onCompletion next, which releases the player.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.d("MEDIAPLAYER", "onError");
        sendBroadcast(new Intent("update"));
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Log.d("MEDIAPLAYER", "onError1");
                LogCat.debug("MediaPlayer Error", "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.d("MEDIAPLAYER", "onError2");
                LogCat.debug("MediaPlayer Error", "MEDIA ERROR SERVER DIED " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                LogCat.debug("MediaPlayer Error", "MEDIA ERROR UNKNOWN " + extra);
                // An alarm that cannot play hands over to OnNoInternetConnectionNotification. The
                // flag is cleared so this happens only once for this start.
                if (alarmTrigger) {
                    alarmTrigger = false;
                    OnNoInternetConnectionNotification.setNotificationIfNoInternetConnection(getApplicationContext());
                }
                break;
        }
        return false;
    }

    /**
     * Reached after prepareAsync; playMedia starts playback and builds the notification.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        serviceStarted = true;
        playMedia();
    }

    @Override
    public void onAudioFocusChange(int focusState) {
        //Invoked when the audio focus of the system is updated.
        switch (focusState) {
            case AudioManager.AUDIOFOCUS_GAIN:
                //Resume playback
                Log.d("MEDIAPLAYER_GAIN", "yes " );
                // Full volume again after a duck.
                if (mediaPlayer != null) mediaPlayer.setVolume(1.0f, 1.0f);
                // pauseMedia and stopMedia clear this flag, so regaining focus after a user pause
                // or a permanent loss does not restart playback.
                if(playAfterLossTransient) {
                    // A null player means it was released; a new one is prepared, and onPrepared
                    // starts it.
                    if (mediaPlayer == null) initMediaPlayer();
                    else if (!mediaPlayer.isPlaying()) {
                        // Resumed as the notification's play resumes: its state, notification and
                        // the screens follow.
                        serviceStarted = true;
                        playMedia();
                        sendBroadcast(new Intent("update"));
                    }
                }
               break;
            // The pause counts the time played and turns the icon to play. The no_internet
            // broadcast later reaches receiverNoInternetConnection, whose stopMedia removes the
            // notification, while the player is released right here.
            case AudioManager.AUDIOFOCUS_LOSS:
                if (mediaPlayer != null) {
                    //Lost focus for an unbounded amount of time: stop playback and release media player
                    Log.d("MEDIAPLAYER_GAIN", "loss");
                    if (mediaPlayer.isPlaying()) {
                        serviceStarted = false;
                        pauseAction();
                        sendBroadcast(new Intent("no_internet"));
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mediaPlayer != null) {
                    //Lost focus for a short time, but we have to stop
                    // playback. We don't release the media player because playback
                    // is likely to resume
                    Log.d("MEDIAPLAYER_GAIN", "loss_transient");
                    if (mediaPlayer.isPlaying()) {
                        pauseAction();
                        // After pauseAction, whose pauseMedia clears it
                        playAfterLossTransient = true;
                    } else {
                        playAfterLossTransient = false;
                    }

                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (mediaPlayer != null) {
                    Log.d("MEDIAPLAYER_GAIN", "loss_transient_duck");
                    // Ducked volume stays at 0.1 until focus is gained again.
                    if (mediaPlayer.isPlaying()) mediaPlayer.setVolume(0.1f, 0.1f);
                }
                break;
        }

    }

    /**
     * Uses the stream-based request with permanent gain; only a granted result counts as success.
     */
    private boolean requestAudioFocus() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            //Focus gained
            return true;
        }
        //Could not gain focus
        return false;
    }

    /**
     * False when focus was never requested.
     */
    private boolean removeAudioFocus() {
        return audioManager != null && AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                audioManager.abandonAudioFocus(this);
    }

    /**
     * Creates and prepares a new player for mediaFile, with this service as the listener for every
     * event. With the alarm_gradually_increase setting on an alarm start, the volume begins at
     * leftVolume and then ramps. If setDataSource throws IOException, everything is released and
     * the method returns before prepareAsync.
     */
    private void initMediaPlayer() {

        if (mediaFile != null && !mediaFile.equals("")) {
            // A player from an earlier start of this service is released, or it plays on out of
            // reach.
            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            playAfterLossTransient = true;
            //Set up MediaPlayer event listeners
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnInfoListener(this);
            //Reset so that the MediaPlayer is not pointing to another data source

            mediaPlayer.reset();
            // Set again below according to alarmTrigger.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            boolean increaseVolumeGradually = SharedStorage.getBoolean(getApplicationContext(), "alarm_gradually_increase", false);

            if (alarmTrigger) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }

            if (increaseVolumeGradually && alarmTrigger) {
                mediaPlayer.setVolume(leftVolume, rightVolume);
                updateIncreaseVolume();
            }

            try {
                Map<String, String> headers = new HashMap<String, String>();
                // Sent as a header with the stream request.
                headers.put("Referrer", "radio s android");


                mediaPlayer.setDataSource(this, Uri.parse(mediaFile), headers);

            } catch (IOException e) {
                // The stream cannot be opened: nothing is prepared, and the screens are told.
                stopMedia();
                sendBroadcast(new Intent("update"));
                stop();
                return;
            }
            mediaPlayer.prepareAsync();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Starts a prepared player and builds the notification, recording the start time that
     * addTotalTime subtracts from. With no player, focus is requested and a new player prepared;
     * onPrepared then calls back here.
     */
    private void playMedia() {
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                Log.d("MEDIA_START", System.currentTimeMillis() + " ");
                SharedStorage.put(getApplicationContext(), "start_play_channel", System.currentTimeMillis());
                mediaPlayer.start();
                setNotification(contentIntent, pausePendingIntent);
            }
        } else {
            requestAudioFocus();
            initMediaPlayer();
        }
    }

    /**
     * Clears every play flag and removes the notification even when there is no player. With a
     * player, it counts the listening time if audio was playing, then releases the player. Called
     * again with no player, it only clears the flags.
     */
    private void stopMedia() {
        setNotification = false;
        isStartedPlayer = false;
        serviceStarted = false;
        stopForeground(true);
        playAfterLossTransient = false;
        if (mediaPlayer == null) return;
        // Time is only counted while playing; a paused player was already counted by pauseMedia.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            addTotalTime(System.currentTimeMillis());
        }
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    public boolean isMediaPlayerStarted() {
        return (mediaPlayer != null && mediaPlayer.isPlaying());
    }

    /**
     * Counts the time played so far, pauses, and records the position.
     */
    private void pauseMedia() {
        if (mediaPlayer != null) {
            playAfterLossTransient = false;
            if (mediaPlayer.isPlaying()) {
                addTotalTime(System.currentTimeMillis());
                mediaPlayer.pause();
                resumePosition = mediaPlayer.getCurrentPosition();
            }
        }
    }

    /**
     * Restarts a paused player and opens a new timing span; the notification is not changed here.
     */
    private void resumeMedia() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            Log.d("START_MEDIA", System.currentTimeMillis() + " ");
            SharedStorage.put(getApplicationContext(), "start_play_channel", System.currentTimeMillis());
            mediaPlayer.start();
        }
    }

    public void onChangeStation(String path) {
        mediaPlayer.reset();


        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.start();
        } catch (IOException e) {

        }
    }

    /**
     * Unregisters the four receivers registered in onCreate. Unregistering a receiver that was
     * never registered throws, so the two lists must match. The player is stopped and focus
     * abandoned only if a player still exists.
     */
    @Override
    public void onDestroy() {

        serviceStarted = false;
        stopForeground(true);
        Log.d("UNREGISTER", "yes");
        unregisterReceiver(receiverStopRecord);
        unregisterReceiver(receiverPause);
        unregisterReceiver(onChangeSong);
        unregisterReceiver(receiverNoInternetConnection);


        if (mediaPlayer != null) {
            stopMedia();

            removeAudioFocus();
        }

        super.onDestroy();
    }

    /**
     * Adds the span from the stored start time to stopTime onto the stored total, then sends
     * milestone events. For example, a start of 1,000 and a stop of 61,000 give 60,000 ms; with a
     * stored total of 7,200,000 the new total is 7,260,000. Nothing is added when no start time
     * was ever stored.
     */
    private void addTotalTime(long stopTime) {
        Log.d("MEDIA_STOP", stopTime + " ");
        SharedStorage.put(getApplicationContext(), "stop_play_channel", stopTime);

        long totalTime = SharedStorage.getLong(getApplicationContext(), "total_time", -1L);
        long startTime = SharedStorage.getLong(getApplicationContext(), "start_play_channel", -1L);

        if (startTime != -1) {
            long currentPlay = (stopTime - startTime);
            Log.d("MEDIA_S_CURRENT_TOTAL", "" + currentPlay);

            if (totalTime != -1) {
                currentPlay = currentPlay + totalTime;
            }

            SharedStorage.put(getApplicationContext(), "total_time", currentPlay);

            Log.d("MEDIA_S_TOTAL", "" + currentPlay);
            Log.d("MEDIA_S_TOTAL_H", MeasureHelper.convertMilliseconds(currentPlay));

            int hours = MeasureHelper.convertMillisecondsToHours(currentPlay);

            // last_sent_time holds the highest milestone sent: -1, 2, 10 or 30. The checks use the
            // value read on entry, so from -1 one call can send several events: at 31 hours all
            // three go out. From 2 at 12 hours, only the 10h event is sent.
            if(hours > 2){
                int lastSentTime = SharedStorage.getInt(getApplicationContext(), "last_sent_time", -1);

                if (lastSentTime != 30) {
                    if(lastSentTime == -1) {
                        EventBuilder.send(getApplicationContext(), "totalPlayTime2h", "2");
                        SharedStorage.put(getApplicationContext(), "last_sent_time", 2);
                    }
                    if (hours >= 10 && lastSentTime < 3) {
                        EventBuilder.send(getApplicationContext(), "totalPlayTime10h", "10");
                        SharedStorage.put(getApplicationContext(), "last_sent_time", 10);
                    }
                    if (hours >= 30 && lastSentTime < 11) {
                        EventBuilder.send(getApplicationContext(), "totalPlayTime30h", "30");
                        SharedStorage.put(getApplicationContext(), "last_sent_time", 30);
                    }

                }
            }
        }
    }

    /**
     * Restarts the now-playing poll: any pending run is cancelled, a new handler is made, and the
     * first request goes out at once.
     */
    public void syncChannel() {
        stopRefresh();

        mRefreshHandler = new Handler();
        mRefreshRunnable = new Runnable() {
            @Override
            public void run() {
                syncSong();
            }
        };
        mRefreshRunnable.run();
    }

    private void stopRefresh() {
        if (mRefreshHandler != null) {
            mRefreshHandler.removeCallbacks(mRefreshRunnable);
            mRefreshHandler = null;
        }
    }

    /**
     * Does anything only while the notification is up and the player is playing; otherwise the
     * loop ends here until syncChannel is called again.
     */
    private void syncSong() {

        Log.d("SYNC_from_service", "first - yes");

        if (setNotification) {

            Log.d("SYNC_from_service", "yes " + MediaPlayerService.channelId);

            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {

                    final ApiCall api = RetrofitClient.getInstance().getRetrofitInstance().create(ApiCall.class);

                    // Request path channel/<id>/sync, built from the static channelId.
                    Call<ChannelSyncPOJOModel> streamModel = api.getSyncChannelData("channel/" + MediaPlayerService.channelId + "/sync");
                    streamModel.enqueue(new Callback<ChannelSyncPOJOModel>() {
                        @Override
                        public void onResponse(Call<ChannelSyncPOJOModel> call, Response<ChannelSyncPOJOModel> response) {
                            // Only a successful response with a stream updates the notification
                            // and reschedules; a failed request or a missing stream ends the loop.
                            if (response.isSuccessful() && response.body().getStream() != null) {

                                ChannelSyncPOJOModel channelSyncPOJOModel = response.body();
                                String artist = "";
                                String title = "";
                                String imageStr = null;
                                long sleepTime = 0;


                                Stream.Current current = channelSyncPOJOModel.getStream().getCurrent();
                                if (current != null) {
                                    if (current.getArtist() != null) {
                                        artist = current.getArtist();
                                    }
                                    if (current.getTitle() != null) {
                                        title = current.getTitle();
                                    }
                                    imageStr = current.getImage();
                                    sleepTime = current.getDuration();
                                }

                                // A missing artist or title becomes an empty string, giving for
                                // example "Song - " when only the title is known.
                                onChangeSongAction(String.format("%s - %s", title, artist), imageStr);

                                // The handler is null after stopRefresh, so a reply that arrives
                                // after the loop was stopped does not restart it.
                                if (mRefreshHandler != null && mRefreshRunnable != null) {

                                    // nextInt(9) + 1 gives a value from 1 to 9.
                                    long random = new Random().nextInt(9) + 1;

                                    // The next poll runs after the song's duration plus that
                                    // offset, which postDelayed treats as milliseconds, or after
                                    // 10 seconds when no duration is given. A duration of 180000
                                    // gives a delay of 180001 to 180009.
                                    mRefreshHandler.postDelayed(mRefreshRunnable, sleepTime != 0 ? (sleepTime + random) : 10 * 1000);

                                }
                            }


                            Log.d("SYNC_from_service", "response - successful");
                        }

                        @Override
                        public void onFailure(Call<ChannelSyncPOJOModel> call, Throwable t) {
                            Log.d("SYNC_from_service", "response - error");
                        }
                    });
                }
            } else {
                Log.d("SYNC_from_service", "mediaPlayer is null");
            }
        }
    }

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    /**
     * From O on, this only leaves the foreground and removes the notification; below O, the
     * service stops itself.
     */
    private void stop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            stopForeground(true);
        else {
            stopSelf();
        }
    }
}
