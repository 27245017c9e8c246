/*
 * Drives the radio app from SplashActivity into radioAct under Robolectric. It checks playback,
 * station switching, volume, the sleep timer and wake-up alarm, phone calls and shut-down.
 * Robolectric only records service starts and stops, so host() acts for the system: it builds,
 * commands and destroys RadioService through the single controller kept in service, and it runs
 * AlarmService. Each user step (click, pickStation, timer, phone, drag) ends with a looper idle or
 * host(), so that effects land before the asserts. Static state is reset before every test because
 * it survives between tests.
 */
package com.zalmevia.radios;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zalmevia.radios.extendables.ImageManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.TimeZone;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Listening on the older start: play/stop, stations, sleep timer and wake-up, calls, shut-down (port 80: flock). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OlderHost.PlatformViewAnimator.class)
public class ListenTest {
    /**
     * Each stream URL is registered with ShadowMediaPlayer in freshProcess and compared with the
     * player's data source in assertPlaying.
     */
    private static final String RS = "http://www.smedia.rs/stream/rs/";
    private static final String PINGVIN = "http://www.smedia.rs/stream/pingvin/";
    private static final String GRADSKI = "http://www.smedia.rs/stream/gradski/";

    /**
     * A null service means no RadioService is running. assertNull(service) is how the tests see
     * that the app stopped it.
     */
    private ServiceController<RadioService> service;

    @BeforeClass
    public static void server() throws Exception {
        OlderHost.feed();
    }

    @Before
    public void freshProcess() throws Exception {
        // the older classes' statics outlive a test in the sandbox; a new process starts with these
        radioAct.izabranaStanica = 0;
        radioAct.radioIsPlaying = radioAct.klik = radioAct.pokrenuoLoad = false;
        SplashActivity.radioStanica = "Radio S";
        SplashActivity.radioSkraceno = "rs";
        SplashActivity.xmlSema = SplashActivity.xmlMfmSema = SplashActivity.xmlPingvinSema = "";
        RadioService.playUrl = "";
        // the host's MediaPlayer knows the stand-in's streams
        for (String stream : new String[] {RS, PINGVIN, GRADSKI}) {
            // MediaInfo(duration, preparationDelay): a one-day stream that becomes prepared 50 ms
            // after preparing starts. host()'s 100 ms idle covers that delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(86400000, 50));
        }
        ZoneId zone = ZoneId.systemDefault(); // Tuesday 00:01: the night show, the first song
        // The fixed clock makes the schedule give the same show and song on every run.
        OlderHost.feed().clock = Clock.fixed(LocalDateTime.of(2024, 1, 2, 0, 1).atZone(zone).toInstant(), zone);
    }

    @Test
    public void playGivesTheStreamWithShowSongAndNotificationStopAndPlayAgainTheSongKeptFresh() throws Exception {
        radioAct radio = start().get(); // radioAct plays on its own when nothing plays
        assertPlaying(RS);
        assertEquals("NOĆNI PROGRAM", text(radio, R.id.radioActEmisija));
        assertEquals("Simon & Garfunkel - The Boxer", text(radio, R.id.radioActPesma));
        Notification n = notifications().getNotification(99);
        assertEquals("Radio S", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.radioik, n.getSmallIcon().getResId());
        // FLAG_NO_CLEAR means the user cannot swipe the playing notification away.
        assertTrue((n.flags & Notification.FLAG_NO_CLEAR) != 0);

        // The 300 ms and 600 ms idles let the stop and the restart finish before the checks.
        click(radio, R.id.imgPlay, 300);
        assertFalse(RadioService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, resId(((ImageView) radio.findViewById(R.id.imgPlay)).getDrawable()));
        click(radio, R.id.imgPlay, 600);
        assertPlaying(RS);

        // Moving the clock five minutes forward makes the next schedule refresh give a different
        // song.
        OlderHost.feed().clock = Clock.offset(OlderHost.feed().clock, Duration.ofMinutes(5));
        AppHost.idleUntil(() -> text(radio, R.id.radioActPesma).startsWith("Riblja"), 15000); // AddSchedule's 8 s
    }

    @Test
    public void volumeKeysBarMuteAndTheFlipperAd() throws Exception {
        radioAct radio = start().get();
        AudioManager audio = (AudioManager) radio.getSystemService(Context.AUDIO_SERVICE);
        SeekBar bar = radio.findViewById(R.id.seekBar1);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // Volume up from 5 must raise the stream to 6 and move the bar with it.
        radio.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(6, bar.getProgress());
        drag(bar, 0.25f);
        int dragged = bar.getProgress();
        assertTrue(dragged < 6);
        // The volume follows a bar drag too, not only the keys.
        assertEquals(dragged, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        click(radio, R.id.imgVolume, 0); // mute
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(0, bar.getProgress());
        click(radio, R.id.imgVolume, 0); // and back
        // Muting keeps the dragged level, and the second tap restores exactly that level.
        assertEquals(dragged, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // the show's image opens nothing; the station's ad opens its address
        ViewFlipper flipper = radio.findViewById(R.id.slikaEmisijeFlipper);
        flipper.getChildAt(0).performClick();
        // A null next activity means the tap started nothing.
        assertNull(shadowOf(app()).getNextStartedActivity());
        flipper.getChildAt(1).performClick();
        Intent ad = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ad.getAction());
        assertEquals("http://www.radio-app.example/reklama/1", ad.getDataString());
    }

    @Test
    public void gradskiPlaysItsStreamWithItsTextsAndTheme() throws Exception {
        radioAct radio = start().get();
        pickStation(radio, 2);
        assertPlaying(GRADSKI);
        AppHost.idleUntil(() -> text(radio, R.id.radioActEmisija).equals("GRADSKA MUZIKA"), 10000);
        assertEquals("Đorđe Balašević - Ne lomite mi bagrenje", text(radio, R.id.radioActPesma));
        assertEquals(R.drawable.mfm_logo, resId(((ImageView) radio.findViewById(R.id.imgLogoGore)).getDrawable()));
        assertEquals(R.drawable.redbg_top_mfm, resId(radio.findViewById(R.id.header).getBackground()));
        assertEquals(R.drawable.mfm_stop, resId(((ImageView) radio.findViewById(R.id.imgPlay)).getDrawable()));
        assertEquals("Gradski", notifications().getNotification(99).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aSwitchWithoutAStreamPlaysNothingAndAStreamThatNeverLoadsIsReported() throws Exception {
        radioAct radio = start().get();
        // The feed is restarted in finally so later steps and tests get it back even if the assert
        // fails.
        OlderHost.stopFeed();
        try {
            pickStation(radio, 1); // Pingvin's stream address cannot be had: not Radio S's stream under Pingvin
            assertNull(shadowOf(RadioService.mediaPlayer).getDataSource());
        } finally {
            OlderHost.feed();
        }
        // Registering again with a preparationDelay of -1 replaces the freshProcess entry: this
        // stream never reports prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(GRADSKI), new ShadowMediaPlayer.MediaInfo(86400000, -1));
        pickStation(radio, 2); // Gradski's stream never gets ready: after 15 s, the message
        // 25000 ms leaves room beyond the 15 s wait before the dialog appears.
        AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("nedostupan"), 25000);
        // host() applies the stop the app asked for after the failure.
        host();
        assertFalse(radioAct.radioIsPlaying);
        assertNull(service);
    }

    @Test
    public void theSleepTimerStopsPlaybackLeavesAStoppedRadioStoppedAndAtZeroStopsAtOnce() throws Exception {
        radioAct radio = start().get();
        timer(radio, 0, 0, 1); // sleep in 1 minute
        // 61 s runs one second past the one-minute timer.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        host();
        assertFalse(RadioService.mediaPlayer.isPlaying());
        assertNull(service);

        timer(radio, 0, 0, 1); // again, with the radio already stopped
        // A timer ending on a stopped radio must not start a service.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        host();
        assertNull(service);
        assertFalse(radioAct.radioIsPlaying);

        click(radio, R.id.imgPlay, 600);
        assertPlaying(RS);
        // A picker at 00:00 stops playback at once, without waiting.
        timer(radio, 0, 0, 0); // 00:00: the radio stops now, and one tap on play plays it again
        host();
        assertNull(service);
        assertEquals(R.drawable.play, resId(((ImageView) radio.findViewById(R.id.imgPlay)).getDrawable()));
        click(radio, R.id.imgPlay, 600);
        assertPlaying(RS);
    }

    @Test
    public void aWakeUpAtSevenIsSetForTheNextSevenLocalAndFiredPlays() throws Exception {
        ShadowAlarmManager.reset(); // it puts back after each test the zone it first saw: the device's
        TimeZone before = TimeZone.getDefault();
        // New York is used unless it is 7 o'clock there right now, in which case Tokyo is used.
        // Tokyo is then 20:xx or 21:xx, so the next 07:00 is never the current hour.
        ZoneId zone = ZoneId.of(ZonedDateTime.now(ZoneId.of("America/New_York")).getHour() == 7 ? "Asia/Tokyo" : "America/New_York");
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        try {
            ActivityController<radioAct> c = start();
            radioAct radio = c.get();
            click(radio, R.id.imgPlay, 300); // the user stops the radio
            assertNull(service);
            timer(radio, 1, 7, 0);
            AlarmManager alarms = (AlarmManager) radio.getSystemService(Context.ALARM_SERVICE);
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
            ZonedDateTime at = Instant.ofEpochMilli(alarm.triggerAtTime).atZone(zone);
            assertEquals("07:00", String.format("%02d:%02d", at.getHour(), at.getMinute()));
            long ahead = alarm.triggerAtTime - Instant.now().toEpochMilli();
            // The alarm must lie strictly in the future and no more than one day ahead.
            assertTrue(ahead > 0 && ahead <= TimeUnit.DAYS.toMillis(1));

            radio.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(shadowOf(radio).isTaskMovedToBack());
            // The activity is paused and stopped as if it were in the background when the alarm
            // fires.
            c.pause().stop();
            // Sending the PendingIntent delivers the alarm the way AlarmManager would.
            alarm.operation.send(); // the alarm fires
            host(); // AlarmReceiver → AlarmService → radioAct to the front
            Intent front = shadowOf(app()).getNextStartedActivity();
            assertEquals(radioAct.class.getName(), front.getComponent().getClassName());
            // Bringing radioAct back to the front must resume playback of Radio S.
            c.restart().resume();
            host();
            assertPlaying(RS);
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void radioActsOwnWakeUpIsSetForTheNextSevenLocal() throws Exception {
        ShadowAlarmManager.reset();
        TimeZone before = TimeZone.getDefault();
        ZoneId zone = ZoneId.of(ZonedDateTime.now(ZoneId.of("America/New_York")).getHour() == 7 ? "Asia/Tokyo" : "America/New_York");
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        try {
            radioAct radio = start().get();
            // This calls the alarm setter directly, bypassing the dialogs.
            radio.postaviAlarmZaBudjenje(7, 0);
            AlarmManager alarms = (AlarmManager) radio.getSystemService(Context.ALARM_SERVICE);
            ZonedDateTime at = Instant.ofEpochMilli(shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime).atZone(zone);
            assertEquals("07:00", String.format("%02d:%02d", at.getHour(), at.getMinute()));
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void aRingingCallPausesAndIdleResumes() throws Exception {
        start();
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(RadioService.mediaPlayer.isPlaying());
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        // Off-hook keeps the pause. Only idle resumes.
        assertFalse(RadioService.mediaPlayer.isPlaying());
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertPlaying(RS);
    }

    @Test
    public void playingShowsStopAndTheSleepTimerShowsPlayAgain() throws Exception {
        radioAct radio = start().get();
        assertEquals(R.drawable.stop_a, resId(((ImageView) radio.findViewById(R.id.imgPlay)).getDrawable()));
        timer(radio, 0, 0, 1);
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        host();
        assertEquals(R.drawable.play, resId(((ImageView) radio.findViewById(R.id.imgPlay)).getDrawable()));
    }

    @Test
    public void aCallEndingLeavesAStoppedRadioStoppedAndPlayingAgainReleasesTheOldPlayer() throws Exception {
        radioAct radio = start().get();
        // The first player is kept to check later that it was released (state END) when playback
        // restarted.
        MediaPlayer first = RadioService.mediaPlayer;
        click(radio, R.id.imgPlay, 300); // the user stops the radio
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(RadioService.mediaPlayer.isPlaying());
        click(radio, R.id.imgPlay, 600);
        assertPlaying(RS);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void theFlipperTimerEndsWithRadioActAndAMissingImageCacheClears() throws Exception {
        ActivityController<radioAct> c = start();
        // The executor is captured before the second call, because the call replaces
        // radioAct.addSchedule.executor.
        ScheduledThreadPoolExecutor timer = radioAct.addSchedule.executor;
        radioAct.addSchedule.addScheduleSlideNext(8, 8); // again: the first timer ends
        assertTrue(timer.isShutdown());
        c.pause().stop().destroy();
        // After destroy, the executor in use at that point is shut down too.
        assertTrue(radioAct.addSchedule.executor.isShutdown());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ImageManager images = new ImageManager(app(), true);
        app().getCacheDir().delete();
        // Passes only if clearCache does not throw when external storage is unmounted and the
        // cache directory is gone.
        images.clearCache();
    }

    @Test
    public void shutDownStopsPlaybackClearsTheNotificationAndLeaves() throws Exception {
        radioAct radio = start().get();
        click(radio, R.id.imgGasi, 0);
        assertNull(service);
        assertFalse(RadioService.mediaPlayer.isPlaying());
        assertNull(notifications().getNotification(99));
        assertTrue(shadowOf(radio).isTaskMovedToBack());
    }

    // ---- the user's steps ----

    private ActivityController<radioAct> start() {
        // Touch mode makes performClick behave as a finger tap and not as a key press.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a user on the touch screen
        Robolectric.buildActivity(SplashActivity.class).setup();
        // radioAct is built from the intent SplashActivity started, so it receives whatever extras
        // the splash puts in.
        ActivityController<radioAct> c = Robolectric.buildActivity(radioAct.class, shadowOf(app()).getNextStartedActivity()).setup();
        // Waits until the show title is filled in, within 10000 ms, before any test acts.
        AppHost.idleUntil(() -> text(c.get(), R.id.radioActEmisija).length() > 0, 10000);
        host();
        return c;
    }

    private void click(radioAct radio, int id, long thenMillis) {
        radio.findViewById(id).performClick();
        // thenMillis lets delayed work posted by the click run before host() handles service
        // requests.
        ShadowLooper.idleMainLooper(thenMillis, TimeUnit.MILLISECONDS);
        host();
    }

    private void pickStation(radioAct radio, int which) {
        click(radio, R.id.imgStanice, 0);
        // Item 1 is Pingvin and item 2 is Gradski, as the tests use them.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        host();
    }

    /** The alarm item's dialog (0 sleep timer, 1 wake-up), then the time picker at hh:mm and its OK. */
    private void timer(radioAct radio, int which, int hour, int minute) {
        click(radio, R.id.mgasi, 0);
        // Item 0 opens the sleep timer and item 1 the wake-up. Either choice then opens the time
        // picker dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        ShadowLooper.idleMainLooper();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The TimePicker is found by walking the dialog's view tree, not by id.
        TimePicker time = find(picker.getWindow().getDecorView(), TimePicker.class);
        time.setHour(hour);
        time.setMinute(minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void drag(SeekBar bar, float fraction) {
        // The touch x is the track start plus a fraction of the track width. For example, width
        // 500 and padding 20 on each side give 20 + 460 × 0.25 = 135.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        // A tap with no move events, so the bar jumps straight to that position.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    private void phone(String state) {
        // The app receives the same phone-state broadcast the telephony system would send.
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        ShadowLooper.idleMainLooper();
    }

    // ---- the host's part ----

    /** Stops and starts the services the app asked for since the last call (NotifService is another job's). */
    private void host() {
        // Idling first lets the app finish posting its start and stop requests.
        ShadowLooper.idleMainLooper();
        ShadowApplication shadow = shadowOf(app());
        // Stops are handled before starts, so a stop followed by a start in one batch ends with a
        // fresh RadioService. A stop with no live controller is simply drained.
        for (Intent i; (i = shadow.getNextStoppedService()) != null; ) {
            if (service != null && i.getComponent().getClassName().equals(RadioService.class.getName())) {
                service.destroy();
                service = null;
            }
        }
        for (Intent i; (i = shadow.getNextStartedService()) != null; ) {
            String name = i.getComponent().getClassName();
            if (name.equals(RadioService.class.getName())) {
                // An existing controller is reused, so repeated starts become repeated
                // startCommand calls on one service, as on a device.
                if (service == null) {
                    service = Robolectric.buildService(RadioService.class, i).create();
                }
                service.withIntent(i).startCommand(0, 1);
            } else if (name.equals(AlarmService.class.getName())) {
                // AlarmService gets a new controller for each intent and is never kept. Other
                // services, such as NotifService, are drained and ignored.
                Robolectric.buildService(AlarmService.class, i).create().startCommand(0, 1);
            }
        }
        // 100 ms covers the 50 ms preparation delay, so a started stream has become prepared and
        // begun playing.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the stream gets ready
    }

    private static void assertPlaying(String stream) {
        // A playing stream must match in all three places: the app's flag, the player's data
        // source, and the STARTED state.
        assertTrue(radioAct.radioIsPlaying);
        assertEquals(DataSource.toDataSource(stream), shadowOf(RadioService.mediaPlayer).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(RadioService.mediaPlayer).getState());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static int resId(Drawable d) {
        // Returns the resource id the drawable was loaded from, so icons can be compared by
        // resource.
        return shadowOf(d).getCreatedFromResId();
    }

    private static String text(radioAct radio, int id) {
        return ((TextView) radio.findViewById(id)).getText().toString();
    }


    /**
     * Depth-first search in child order. It returns the first view of the type, starting with v
     * itself, or null when none matches.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
