/*
 * Robolectric tests of playback. Each test starts the app from SplashActivity to HomeActivity and
 * long-presses a channel tile. It then builds MediaPlayerService from the start intent the app
 * queued, as the system would, and checks the notification, the player,
 * MediaPlayerService.serviceStarted and the bottom player's button. nextStart() tells the shadow
 * media player about each stream. Audio-focus changes are delivered by calling the listener from
 * the service's last focus request. Tests that change or stop the API server restore it in finally
 * blocks.
 */
package com.zalmevia.radios;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.JsonObject;
import com.zalmevia.radios.application.RadioSApplication;
import com.zalmevia.radios.base_activity.BaseActivity;
import com.zalmevia.radios.home.HomeActivity;
import com.zalmevia.radios.mediaplayer.MediaPlayerService;
import com.zalmevia.radios.splash.SplashActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Play and stop a channel: Home tile, bottom player, MediaPlayerService and its notification. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * Starts the API server once for the class. Tests that stop it call api() again to bring it
     * back.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHost.api();
    }

    @Before
    public void freshProcess() {
        // The service and the application keep statics such as serviceStarted, channelId and
        // syncPOJOModel, which otherwise carry over between tests in one sandbox.
        AppHost.freshProcess();
    }

    @Test
    public void aLongPressedHomeTilePlaysItsChannelUntilTheBottomPlayerStopsIt() throws Exception {
        // The server's data object is changed in place, so its next answers use the new epoch. The
        // original epoch is put back in finally so other tests see the usual playlist.
        JsonObject data = AppHost.api().data();
        long epoch = data.get("playlistEpoch").getAsLong();
        try {
            // Radio S1's playlist starts a second ago: "Leto u gradu" is on for 211 s more
            data.addProperty("playlistEpoch", System.currentTimeMillis() - 1000);
            HomeActivity home = home();
            longPress(home, 0);
            // This must come after the long press, because startService reads the start intent
            // that the press queued.
            ServiceController<MediaPlayerService> service = startService();
            AppHost.idleUntil(() -> notification() != null, 10000);
            Notification shown = shadowOf(service.get()).getLastForegroundNotification();
            assertEquals("Leto u gradu - Ana Lukic", text(shown, Notification.EXTRA_TITLE));
            assertEquals("Radio S1", text(shown, Notification.EXTRA_TEXT));
            assertEquals(Notification.MediaStyle.class.getName(), shown.extras.getString(Notification.EXTRA_TEMPLATE));
            // A channel with IMPORTANCE_NONE would hide the notification on a device, so the check
            // makes sure it is shown.
            assertNotEquals(NotificationManager.IMPORTANCE_NONE, manager().getNotificationChannel(shown.getChannelId()).getImportance());
            assertTrue(service.get().isMediaPlayerStarted());
            View player = home.findViewById(R.id.bottom_player);
            assertEquals(Arrays.asList("Leto u gradu", "Ana Lukic"), AppHost.texts(player));

            // the stand-in's clock moves to the next song; the app syncs again when the song ends
            // (the clock runs on in steps: the first sync's answer may still be on its way)
            data.addProperty("playlistEpoch", System.currentTimeMillis() - 213000);
            AppHost.idleUntil(() -> {
                // Each poll advances the main looper's clock by 5 s, so the app's end-of-song
                // timer fires and a new sync goes out.
                ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
                return AppHost.texts(player).equals(Arrays.asList("Ponoc", "Marko Ilic"))
                        && "Ponoc - Marko Ilic".equals(text(notification(), Notification.EXTRA_TITLE));
            }, 10000);

            home.findViewById(R.id.action_btn).performClick();
            // stopsService returns false when the looper went idle without the app asking to stop
            // the service.
            assertTrue(stopsService(service));
            assertFalse(service.get().isMediaPlayerStarted());
            assertNull(notification());
            // An unselected action button means the bottom player shows as stopped.
            assertFalse(home.findViewById(R.id.action_btn).isSelected());
        } finally {
            data.addProperty("playlistEpoch", epoch);
        }
    }

    @Test
    public void theNotificationPausesAndResumesAndAudioFocusLossesPauseOrStop() throws Exception {
        HomeActivity home = home();
        longPress(home, 1);
        View button = home.findViewById(R.id.action_btn);
        // a second tap while the stream starts does nothing
        button.performClick();
        ServiceController<MediaPlayerService> service = startService();
        MediaPlayerService player = service.get();
        AppHost.idleUntil(() -> notification() != null, 10000);

        // Pausing from the notification stops the player but not the service. The first action's
        // icon then switches to play.
        tapPause();
        assertFalse(player.isMediaPlayerStarted());
        assertFalse(button.isSelected() || home.isPlaying());
        assertEquals(R.drawable.btn_notify_play, notification().actions[0].getIcon().getResId());
        // The second tap resumes. The wait covers the queued looper work that restarts the player
        // and posts a new foreground notification.
        tapPause();
        AppHost.idleUntil(() -> shadowOf(player).getLastForegroundNotification() != null && player.isMediaPlayerStarted(), 10000);
        assertTrue(button.isSelected() && home.isPlaying());
        assertEquals(R.drawable.btn_notify_pause, notification().actions[0].getIcon().getResId());

        // the system tells the service's listener of audio focus changes
        AudioManager.OnAudioFocusChangeListener focus = focus(player);
        // A transient loss pauses the player without stopping the service. The GAIN that follows
        // restarts it with serviceStarted still true.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player.isMediaPlayerStarted());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.isMediaPlayerStarted() && MediaPlayerService.serviceStarted);
        // The screen's button changes through main-looper work, so the looper is idled before the
        // check.
        ShadowLooper.idleMainLooper();
        assertTrue(button.isSelected());
        // lost for good: the service stops and tells the screens
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        ShadowLooper.idleMainLooper();
        // A permanent loss clears both the player and the serviceStarted flag and removes the
        // notification.
        assertFalse(player.isMediaPlayerStarted() || MediaPlayerService.serviceStarted);
        assertNull(notification());
        assertFalse(button.isSelected());
    }

    @Test
    public void withTheServerUnreachableItStillPlaysTheChannelUntilTheNetworkGoes() throws Exception {
        HomeActivity home = home();
        // The server is down before the tile press, so no song info is ever synced for this play.
        AppHost.stopApi();
        try {
            // no screen has synced a song: the notification names the channel only
            longPress(home, 2);
            ServiceController<MediaPlayerService> service = startService();
            AppHost.idleUntil(() -> notification() != null, 10000);
            // With no song synced, the title falls back to the app's radio_s string and the text
            // shows the channel name.
            assertEquals(home.getString(R.string.radio_s), text(notification(), Notification.EXTRA_TITLE));
            assertEquals("Radio S3", text(notification(), Notification.EXTRA_TEXT));
            assertTrue(service.get().isMediaPlayerStarted());

            Application app = RuntimeEnvironment.getApplication();
            // Removing the active network and sending the connectivity broadcast makes the app
            // stop the service, even though the stream itself was still playing.
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            assertTrue(stopsService(service));
            assertFalse(service.get().isMediaPlayerStarted());
            assertNull(notification());
            assertFalse(home.findViewById(R.id.action_btn).isSelected());
        } finally {
            // Restarts the API for the following tests, even when an assertion failed.
            AppHost.api();
        }
    }

    @Test
    public void aStartWhileTheServiceRunsReleasesTheEarlierPlayer() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records every shadow player in creation order, so index 0 is the player of the first
        // start.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(shadow));
        HomeActivity home = home();
        longPress(home, 0);
        ServiceController<MediaPlayerService> service = startService();
        AppHost.idleUntil(() -> notification() != null, 10000);
        // The play is paused, not stopped, so the service is still alive to receive the second
        // start.
        tapPause();
        // paused from the notification, the service runs on: another tile starts it again
        longPress(home, 1);
        // Delivers the second start to the same service instance with start id 2, as the system
        // does for a running service.
        service.withIntent(nextStart()).startCommand(0, 2);
        // END is the shadow's state after release(), so the first player was released when the
        // second start came in.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void aStreamThatCannotBeOpenedEndsThePlayInsteadOfCrashing() throws Exception {
        // as on a device, a call in the wrong state throws
        ShadowMediaPlayer.setCreateListener((p, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        HomeActivity home = home();
        longPress(home, 0);
        Intent start = nextStart();
        // Makes setting this stream as the data source throw IOException. With ASSERT behaviour,
        // any later call in a wrong state also throws, so the test fails if the service keeps
        // using the broken player.
        ShadowMediaPlayer.addException(DataSource.toDataSource(start.getStringExtra("media")), new IOException("no stream"));
        // Uses the intent nextStart already took, because each queued start is handed out only
        // once and startService would find none left.
        MediaPlayerService player = Robolectric.buildService(MediaPlayerService.class, start).create().startCommand(0, 1).get();
        ShadowLooper.idleMainLooper();
        // Neither the player nor the serviceStarted flag stays set, and the button shows stopped.
        assertFalse(player.isMediaPlayerStarted() || MediaPlayerService.serviceStarted);
        assertFalse(home.findViewById(R.id.action_btn).isSelected());
    }

    @Test
    public void audioFocusLostBeforeTheNotificationIsUpStopsThePlay() throws Exception {
        longPress(home(), 0);
        // no song synced: the notification takes the channel's logo, still on its way
        AppHost.idleUntil(() -> RadioSApplication.syncPOJOModel != null, 10000);
        // Clearing the synced model makes the notification depend on the channel logo instead of
        // song data.
        RadioSApplication.syncPOJOModel = null;
        RequestManager images = Glide.with(RuntimeEnvironment.getApplication());
        // While Glide's requests are paused the logo load stays pending, so the focus loss arrives
        // before the notification is up.
        images.pauseRequests();
        try {
            MediaPlayerService player = startService().get();
            AppHost.idleUntil(player::isMediaPlayerStarted, 10000);
            focus(player).onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
            ShadowLooper.idleMainLooper();
            assertFalse(player.isMediaPlayerStarted() || MediaPlayerService.serviceStarted);
        } finally {
            // Resumed in finally so Glide's queue is not left paused for later tests.
            images.resumeRequests();
            // the logo's failure reaches the stopped service within this test
            AppHost.idleUntil(() -> ShadowLog.getLogsForTag("Glide").stream()
                    .anyMatch(l -> l.msg.startsWith("Load failed for /uploads/channels/1/logo.png")), 10000);
        }
    }

    @Test
    public void deniedAudioFocusPlaysNothing() throws Exception {
        HomeActivity home = home();
        longPress(home, 0);
        ServiceController<MediaPlayerService> service = Robolectric.buildService(MediaPlayerService.class, nextStart()).create();
        // Set before startCommand so that the service's first focus request is refused.
        shadowOf(service.get().getSystemService(AudioManager.class)).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        service.startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        // With focus refused, nothing plays, serviceStarted stays false and the button is not
        // selected.
        assertFalse(service.get().isMediaPlayerStarted() || MediaPlayerService.serviceStarted);
        assertFalse(home.findViewById(R.id.action_btn).isSelected());
    }

    @Test
    public void focusRegainedAfterADuckBringsTheVolumeBack() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(shadow));
        longPress(home(), 0);
        MediaPlayerService player = startService().get();
        AppHost.idleUntil(() -> notification() != null, 10000);
        // Ducking lowers the left volume to 0.1, and GAIN must bring the same player back to 1.0
        // while it keeps playing.
        focus(player).onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.1f, players.get(0).getLeftVolume(), 0.001f);
        focus(player).onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1f, players.get(0).getLeftVolume(), 0.001f);
        assertTrue(player.isMediaPlayerStarted());
    }

    @Test
    public void aScreenDestroyedAfterAPlayerUpdateInTheBackgroundSyncsNoMore() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Sets up a play of channel 1 through the service's statics, without building the service.
        MediaPlayerService.serviceStarted = true;
        MediaPlayerService.channelId = 1;
        // Paused and stopped but not destroyed, so the screen is in the background when the update
        // broadcast arrives.
        home.pause().stop();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("update"));
        AppHost.idleUntil(() -> RadioSApplication.syncPOJOModel != null, 10000);
        home.destroy();
        // Cleared after destroy, so any later sync would show up as a non-null model again.
        RadioSApplication.syncPOJOModel = null;
        // the song ends: a destroyed screen asks for no next one
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        assertThrows(AssertionError.class, () -> AppHost.idleUntil(() -> RadioSApplication.syncPOJOModel != null, 2000));
    }

    /** A screen that keeps its own layout (set in the test), without the shared frame and its bottom player. */
    public static class OwnLayout extends BaseActivity {
        @Override
        protected int defineLayout() {
            // Returns 0 as the layout id. The test sets its own content view between create and
            // start.
            return 0;
        }

        @Override
        public boolean isBlurBackground() {
            return false;
        }
    }

    @Test
    public void aScreenWithoutTheSharedFrameResumes() {
        // Calls only create(), so the content view can be set before start and resume.
        ActivityController<OwnLayout> screen = Robolectric.buildActivity(OwnLayout.class).create();
        screen.get().setContentView(new View(screen.get()));
        assertFalse(screen.start().resume().get().isFinishing());
    }

    @Test
    public void aSecondNowPlayingSyncWhileTheFirstIsOnItsWayLeavesOneLoop() throws Exception {
        RadioSApplication app = (RadioSApplication) RuntimeEnvironment.getApplication();
        MediaPlayerService.serviceStarted = true;
        MediaPlayerService.channelId = 1;
        // Two calls back to back, so the second sync begins while the first request is still on
        // its way.
        app.syncChannelInfo();
        app.syncChannelInfo();
        // Each sync's answer leads to one update_song broadcast, which makes two here.
        AppHost.idleUntil(() -> songUpdates() == 2, 10000);
        // the song ends: one loop asks for the next one
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        AppHost.idleUntil(() -> songUpdates() >= 3, 10000);
        // More than three updates would mean both syncs kept a loop running and each asked for the
        // next song.
        assertThrows(AssertionError.class, () -> AppHost.idleUntil(() -> songUpdates() > 3, 2000));
    }

    private static long songUpdates() {
        // The shadow keeps every broadcast intent sent, so this count only grows within a test.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "update_song".equals(i.getAction())).count();
    }

    private static AudioManager.OnAudioFocusChangeListener focus(MediaPlayerService player) {
        // The listener the service passed with its last focus request. Calling it stands in for
        // the system reporting a focus change.
        return shadowOf(player.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
    }

    private static HomeActivity home() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen moves on to HomeActivity, which follow returns within the wait.
        HomeActivity home = AppHost.follow(10000);
        RecyclerView grid = home.findViewById(R.id.recycler_channel);
        // Waits until the grid has bound position 2, since the tests long-press tiles 0 to 2.
        AppHost.idleUntil(() -> grid.findViewHolderForAdapterPosition(2) != null, 10000);
        return home;
    }

    private static void longPress(HomeActivity home, int tile) {
        RecyclerView grid = home.findViewById(R.id.recycler_channel);
        // performLongClick returns true only when a long-click listener handled the press.
        assertTrue(grid.findViewHolderForAdapterPosition(tile).itemView.findViewById(R.id.channel_img).performLongClick());
    }

    /** Starts the service the app asked for, as the system would; the host's player knows the stream. */
    private static ServiceController<MediaPlayerService> startService() {
        // Start id 1, as for a service's first start.
        return Robolectric.buildService(MediaPlayerService.class, nextStart()).create().startCommand(0, 1);
    }

    /** The service start the app asked for last; the host's player knows its stream. */
    private static Intent nextStart() {
        // Takes the next queued start. Each one is returned only once, so call this once per
        // start.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Gives the shadow player a one-day duration and no preparation delay for this stream, so
        // the play does not end during a test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(start.getStringExtra("media")),
                new ShadowMediaPlayer.MediaInfo((int) TimeUnit.DAYS.toMillis(1), 0));
        return start;
    }

    /** Runs the main looper until the app stops the service, then destroys it as the system would. */
    private static boolean stopsService(ServiceController<MediaPlayerService> service) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs one task at a time, so the loop stops right at the stop request instead of running
        // later work.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() == null) {
            if (looper.isIdle()) {
                return false;
            }
            looper.runOneTask();
        }
        // The shadow only records the stop request, so destroy runs the service's teardown as the
        // system would.
        service.destroy();
        ShadowLooper.idleMainLooper();
        return true;
    }

    /** The notification's pause action, as the user taps it. */
    private static void tapPause() throws Exception {
        // Sending the first action's PendingIntent does what a tap on the pause or play button
        // would.
        notification().actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
    }

    private static NotificationManager manager() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    private static Notification notification() {
        // The service's notification is always looked up under id 1, and null means none is
        // posted.
        return shadowOf(manager()).getNotification(1);
    }

    private static String text(Notification notification, String key) {
        // Tolerates null so that polls can call it before the notification exists.
        CharSequence text = notification == null ? null : notification.extras.getCharSequence(key);
        return text == null ? null : text.toString();
    }
}
