/*
 * Robolectric tests for the radio alarm, driven the way a user drives it: Splash leads to Home,
 * the drawer opens the alarm screen, and arrow taps and dialog confirmations set the alarm. Each
 * test checks what ShadowAlarmManager holds, what SharedStorage keeps, and what follows when the
 * due PendingIntent is sent. The ApiStandIn server starts once per class, and AppHost.freshProcess
 * clears preferences and player statics before every test, so no stored alarm carries over.
 * Expected trigger times come from next(), which works the rule out independently of the app.
 * fire() and startService() stand in for the system's share: sending the alarm and running
 * MediaPlayerService with a stream ShadowMediaPlayer can prepare.
 */
package com.zalmevia.radios;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmevia.radios.alarm.AlarmActivity;
import com.zalmevia.radios.home.HomeActivity;
import com.zalmevia.radios.mediaplayer.MediaPlayerService;
import com.zalmevia.radios.splash.SplashActivity;
import com.zalmevia.radios.utils.SharedStorage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The radio alarm clock: set it from the drawer, its next times, firing it, cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    /**
     * EnumSet.range includes both ends, so this holds the five days Monday to Friday, the days the
     * weekday repeat row stands for.
     */
    private static final Set<DayOfWeek> WEEKDAYS = EnumSet.range(DayOfWeek.MONDAY, DayOfWeek.FRIDAY);
    /**
     * The stream expected in the "media" extra of the service start when the second channel's
     * alarm fires.
     */
    private static final String S2 = "rtsp://stream.radios.example:1935/live/s2";

    /**
     * AppHost.api() starts the server only on its first call, so later test classes reuse the
     * running server and its port.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHost.api();
    }

    @Before
    public void freshProcess() {
        // Clears SharedStorage, so each test starts with no alarm stored and the screen shows its
        // first-start defaults.
        AppHost.freshProcess();
    }

    @Test
    public void aWeekdayAlarmAt0630OnTheSecondChannelIsStoredAndScheduled() {
        AlarmActivity alarm = setWeekdayAlarm(home());
        // A successful save finishes the alarm screen; a failed save (see the missing-channel
        // test) leaves it open with a toast.
        assertTrue(alarm.isFinishing());
        ShadowAlarmManager.ScheduledAlarm due = alarms().peekNextScheduledAlarm();
        // Exactly one alarm is scheduled, so a save replaces any earlier alarm rather than adding
        // to it.
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(next(6, 30, WEEKDAYS), due.triggerAtTime);
        Intent opens = shadowOf(due.operation).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        // The default of 1 differs from the expected 2, so a missing "trigger" extra fails the
        // check instead of passing by accident.
        assertEquals(2, opens.getIntExtra("trigger", 1));

        // the screen opened again shows what was saved
        alarm = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        assertEquals("06", text(alarm, R.id.hoursDigit));
        assertEquals("30", text(alarm, R.id.minutesDigit));
        assertEquals(alarm.getString(R.string.radnim_danima), text(alarm, R.id.repeatText));
        assertEquals("Radio S2", text(alarm, R.id.channelName));
        assertEquals("Ustaj!", text(alarm, R.id.alarmText));
        // A selected clock image means the alarm is on; the turn-off test shows that a click on it
        // toggles that state.
        assertTrue(alarm.findViewById(R.id.clockImage).isSelected());
    }

    @Test
    public void eachRepeatTypeIsScheduledForItsNextDayAndOnlyARepeatingOneAgainWhenItFires() {
        home();
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime passed = now.minusMinutes(2);
        LocalDateTime ahead = now.plusMinutes(3);
        // The day is taken from the passed time, not from now, so both stay on the same date
        // unless the run straddles midnight.
        DayOfWeek today = passed.getDayOfWeek();

        save(passed, R.id.everyDayLayout);
        assertEquals(next(passed.getHour(), passed.getMinute(), EnumSet.allOf(DayOfWeek.class)), dueAt());
        save(passed, R.id.weekdayLayout);
        assertEquals(next(passed.getHour(), passed.getMinute(), WEEKDAYS), dueAt());
        // only today chosen, and its time has passed: a week from today
        save(passed, R.id.chooseDayLayout, new int[]{R.id.mon, R.id.tus, R.id.wen, R.id.thu, R.id.fri, R.id.sat, R.id.sun}[today.ordinal()]);
        assertEquals(next(passed.getHour(), passed.getMinute(), EnumSet.of(today)), dueAt());
        // The ahead time has not come yet today, so a once alarm is expected today, which is why
        // every day is allowed here.
        save(ahead, R.id.onlyOnceLayout);
        assertEquals(next(ahead.getHour(), ahead.getMinute(), EnumSet.allOf(DayOfWeek.class)), dueAt());

        // once: it goes off and is not set again
        fire();
        // fire() takes the alarm out of the shadow's list, so an empty list proves that the app
        // did not schedule the once alarm again.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void theFiredAlarmPlaysItsChannelOnTheAlarmStreamRisingToFullVolume() {
        setWeekdayAlarm(home());
        // The create listener must be registered before fire(), or the player the service creates
        // would not be collected.
        List<ShadowMediaPlayer> players = players();
        HomeActivity home = fire();
        // A preparation delay of 0 lets the shadow player finish preparing as soon as the looper
        // runs, so playback can start.
        Intent start = startService(0);
        assertEquals(S2, start.getStringExtra("media"));
        ShadowMediaPlayer player = players.get(0);
        assertEquals(AudioManager.STREAM_ALARM, player.getTheAudioStreamType());
        // Notification id 1 shows the playing alarm; its presence and the STARTED state together
        // mean the volume ramp has begun.
        AppHost.idleUntil(() -> player.getState() == ShadowMediaPlayer.State.STARTED && notification(1) != null, 10000);
        // The volume is expected to rise by 0.2 every five seconds of looper time: 0.2, 0.4, 0.6,
        // 0.8, 1.0. A float sum of 0.2 steps reaches about 1.2 on the sixth pass and ends the
        // loop, and the 0.01 tolerance absorbs the rounding.
        for (float volume = 0.2f; volume < 1.1f; volume += 0.2f) {
            assertEquals(volume, player.getLeftVolume(), 0.01f);
            assertEquals(volume, player.getRightVolume(), 0.01f);
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        }
        // After a further five seconds the volume is still 1.0, so the ramp stops at full volume
        // instead of going past it.
        assertEquals(1.0f, player.getLeftVolume(), 0.01f);
        assertEquals("Ustaj!", text(notification(1), Notification.EXTRA_TEXT));
        // Home's play button shows the playing state for the stream the alarm started.
        assertTrue(home.findViewById(R.id.action_btn).isSelected());
        // the weekday alarm is set again for its next day
        assertEquals(next(6, 30, WEEKDAYS), dueAt());
    }

    @Test
    public void whenTheAlarmStreamCannotStartANotificationSaysSo() {
        setWeekdayAlarm(home());
        List<ShadowMediaPlayer> players = players();
        fire();
        startService(-1);
        // the host's player cannot reach the stream
        players.get(0).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        ShadowLooper.idleMainLooper();
        // The error is reported on notification id 2, a different id from the playing
        // notification's 1; it carries the alarm message as title and the error string as text.
        Notification shown = notification(2);
        assertEquals("Ustaj!", text(shown, Notification.EXTRA_TITLE));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.doslo_je_do_greske), text(shown, Notification.EXTRA_TEXT));
        assertEquals(SplashActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void turningTheAlarmOffCancelsItAlsoWithItsChannelGone() {
        HomeActivity home = home();
        setWeekdayAlarm(home);
        AlarmActivity alarm = openAlarm(home);
        alarm.findViewById(R.id.clockImage).performClick();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        // The default of true means the check only passes if the app wrote false explicitly.
        assertFalse(SharedStorage.getBoolean(alarm, "alarm_activated", true));
        assertEquals(View.VISIBLE, alarm.findViewById(R.id.overlay).getVisibility());
        // While the alarm is off, the overlay covers the controls and the arrows are disabled, so
        // no time can be changed.
        assertFalse(alarm.findViewById(R.id.hoursUp).isEnabled());

        alarm.findViewById(R.id.clockImage).performClick(); // on again, then its channel leaves the server
        assertEquals(1, alarms().getScheduledAlarms().size());
        // Channel 99 is not among the server's channels, so the reopened screen cannot find the
        // stored channel.
        SharedStorage.put(alarm, "alarm_channel_id", 99);
        alarm = openAlarm(home);
        // Turning the alarm off must still cancel it, even though its channel can no longer be
        // resolved.
        alarm.findViewById(R.id.clockImage).performClick();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertFalse(SharedStorage.getBoolean(alarm, "alarm_activated", true));
    }

    @Test
    public void withTheStoredChannelGoneSavingAsksForAChannel() {
        // the channel the alarm was set on is no longer on the server
        SharedStorage.put(RuntimeEnvironment.getApplication(), "alarm_channel_id", 99);
        AlarmActivity alarm = openAlarm(home());
        String ask = alarm.getString(R.string.molimo_vas_odaberite_stanicu);
        // With the stored channel gone, confirming the channel dialog without a choice shows the
        // toast and keeps the dialog open.
        alarm.findViewById(R.id.channel_rv).performClick();
        Dialog channels = ShadowDialog.getLatestDialog();
        channels.findViewById(R.id.dialog_btn).performClick();
        assertEquals(ask, ShadowToast.getTextOfLatestToast());
        assertTrue(channels.isShowing());
        channels.findViewById(R.id.btnCloseDialog).performClick();

        ShadowToast.reset();
        alarm.findViewById(R.id.hoursUp).performClick();
        alarm.findViewById(R.id.sacuvaj_btn).performClick();
        assertEquals(ask, ShadowToast.getTextOfLatestToast());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        // A failed save writes no hour, so the -1 default comes back.
        assertEquals(-1, (int) SharedStorage.getInt(alarm, "alarm_hours", -1));

        ShadowToast.reset();
        alarm.findViewById(R.id.clockImage).performClick();
        assertEquals(ask, ShadowToast.getTextOfLatestToast());
        // Switching the alarm on without a valid channel is refused, so the clock image stays
        // unselected.
        assertFalse(alarm.findViewById(R.id.clockImage).isSelected());
    }

    @Test
    public void confirmingTheRepeatShownKeepsItWhenSaved() {
        home();
        LocalDateTime passed = LocalDateTime.now().minusMinutes(2);
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        alarm.findViewById(R.id.clockImage).performClick(); // on
        // Minutes are set before hours, as everywhere else in this test.
        tapTo(alarm, R.id.minutesUp, R.id.minutesDigit, passed.getMinute());
        tapTo(alarm, R.id.hoursUp, R.id.hoursDigit, passed.getHour());
        alarm.findViewById(R.id.repeat_rv).performClick();
        Dialog repeat = ShadowDialog.getLatestDialog();
        repeat.findViewById(R.id.chooseDayLayout).performClick();
        repeat.findViewById(new int[]{R.id.mon, R.id.tus, R.id.wen, R.id.thu, R.id.fri, R.id.sat, R.id.sun}[passed.getDayOfWeek().ordinal()]).performClick();
        repeat.findViewById(R.id.dialog_btn).performClick();
        // Turning the alarm off and on stores it together with its chosen days, so the reopened
        // dialog has stored days to show.
        alarm.findViewById(R.id.clockImage).performClick(); // off and on again: stored with its days
        alarm.findViewById(R.id.clockImage).performClick();
        // opened again it shows the chosen days; confirmed as shown
        alarm.findViewById(R.id.repeat_rv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn).performClick();
        alarm.findViewById(R.id.sacuvaj_btn).performClick();
        assertEquals(next(passed.getHour(), passed.getMinute(), EnumSet.of(passed.getDayOfWeek())), dueAt());
    }

    /**
     * The user's way: the alarm switched on, 06:30 (the hours held down past 00), weekdays,
     * the second channel, a message, saved.
     */
    private static AlarmActivity setWeekdayAlarm(HomeActivity home) {
        AlarmActivity alarm = openAlarm(home);
        assertEquals("09", text(alarm, R.id.hoursDigit));
        assertEquals(View.VISIBLE, alarm.findViewById(R.id.hint_message).getVisibility());
        alarm.findViewById(R.id.clockImage).performClick();
        assertTrue(alarm.findViewById(R.id.hoursUp).isEnabled());

        hold(alarm, R.id.hoursDown, R.id.hoursDigit, "00");
        tapTo(alarm, R.id.minutesUp, R.id.minutesDigit, 30);
        tapTo(alarm, R.id.hoursUp, R.id.hoursDigit, 6);

        alarm.findViewById(R.id.repeat_rv).performClick();
        Dialog repeat = ShadowDialog.getLatestDialog();
        repeat.findViewById(R.id.weekdayLayout).performClick();
        repeat.findViewById(R.id.dialog_btn).performClick();
        assertEquals(alarm.getString(R.string.radnim_danima), text(alarm, R.id.repeatText));

        alarm.findViewById(R.id.channel_rv).performClick();
        Dialog channels = ShadowDialog.getLatestDialog();
        RecyclerView list = channels.findViewById(R.id.channelListView);
        AppHost.idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null, 5000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        channels.findViewById(R.id.dialog_btn).performClick();
        assertEquals("Radio S2", text(alarm, R.id.channelName));

        alarm.findViewById(R.id.text_rv).performClick();
        Dialog message = ShadowDialog.getLatestDialog();
        ((EditText) message.findViewById(R.id.alarmMessage)).setText("Ustaj!");
        message.findViewById(R.id.dialog_btn).performClick();
        assertEquals("Ustaj!", text(alarm, R.id.alarmText));

        alarm.findViewById(R.id.sacuvaj_btn).performClick();
        return alarm;
    }

    /** Saves an alarm at this time with this repeat (and these days tapped), on the screen as opened. */
    private static void save(LocalDateTime at, int repeatRow, int... days) {
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        if (!alarm.findViewById(R.id.clockImage).isSelected()) {
            alarm.findViewById(R.id.clockImage).performClick();
        }
        tapTo(alarm, R.id.minutesUp, R.id.minutesDigit, at.getMinute());
        tapTo(alarm, R.id.hoursUp, R.id.hoursDigit, at.getHour());
        alarm.findViewById(R.id.repeat_rv).performClick();
        Dialog repeat = ShadowDialog.getLatestDialog();
        repeat.findViewById(repeatRow).performClick();
        for (int day : days) {
            repeat.findViewById(day).performClick();
        }
        repeat.findViewById(R.id.dialog_btn).performClick();
        alarm.findViewById(R.id.sacuvaj_btn).performClick();
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    /** The first hour:minute after now on one of these days, as a wall-clock time. */
    private static long next(int hour, int minute, Set<DayOfWeek> days) {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime at = now.withHour(hour).withMinute(minute).withSecond(0).withNano(0);
        if (!at.isAfter(now)) {
            at = at.plusDays(1);
        }
        while (!days.contains(at.getDayOfWeek())) {
            at = at.plusDays(1);
        }
        return at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static long dueAt() {
        // Peeking leaves the alarm in the shadow's list, unlike fire(), which removes it.
        return alarms().peekNextScheduledAlarm().triggerAtTime;
    }

    /** The due alarm goes off as the system fires it: its PendingIntent opens the app (Splash, then Home). */
    private static HomeActivity fire() {
        // getNextScheduledAlarm removes the alarm from the shadow's list, so afterwards the list
        // only holds what the app schedules again when it handles the alarm.
        ShadowAlarmManager.ScheduledAlarm due = alarms().getNextScheduledAlarm();
        try {
            due.operation.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The first activity started is Splash and the second is Home, which the caller receives.
        AppHost.follow(5000);
        return AppHost.follow(10000);
    }

    private static HomeActivity home() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        HomeActivity home = AppHost.follow(10000);
        // "channels_for_home" is written once the channel list has arrived from the server, so
        // callers can rely on the channels being present.
        AppHost.idleUntil(() -> SharedStorage.getString(home, "channels_for_home", null) != null, 10000);
        return home;
    }

    /** Opens the drawer and clicks its Alarm row, as the user does. */
    private static AlarmActivity openAlarm(HomeActivity home) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The drawer opens without animation; the wait then lets the menu lay out its four rows.
        drawer.openDrawer(Gravity.LEFT, false);
        ListView menu = home.findViewById(R.id.navigation_menu);
        AppHost.idleUntil(() -> drawer.isDrawerOpen(Gravity.LEFT) && menu.getChildCount() == 4, 5000);
        // Row index 3 is the Alarm row. performClick returns true only when a click listener
        // handled the click, so a dead row fails here.
        assertTrue(menu.getChildAt(3).performClick());
        return AppHost.follow(5000);
    }

    /** Holds the arrow down until the digits show the value, then lets go. */
    private static void hold(AlarmActivity alarm, int arrow, int digits, String value) {
        View view = alarm.findViewById(arrow);
        // The arrow must show the pressed state when the long click starts. The finally block
        // clears that state even if the wait times out.
        view.setPressed(true);
        assertTrue(view.performLongClick());
        try {
            AppHost.idleUntil(() -> value.equals(text(alarm, digits)), 5000);
        } finally {
            view.setPressed(false);
        }
        // the repeat stops at its next tick
        try {
            // A real-time pause followed by idling lets the repeat's next tick run and see that
            // the arrow is released.
            Thread.sleep(250);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Taps the up arrow until the digits show the value. */
    private static void tapTo(AlarmActivity alarm, int up, int digits, int value) {
        // The digits are compared in two-digit form, so 6 is expected as "06".
        String shown = String.format("%02d", value);
        // Sixty taps are enough to cycle through every minute or hour, so any reachable value is
        // found; if the value is never shown, the assert below fails.
        for (int i = 0; i < 60 && !shown.equals(text(alarm, digits)); i++) {
            alarm.findViewById(up).performClick();
        }
        assertEquals(shown, text(alarm, digits));
    }

    /** Creation of the host's media players, to follow the one the service makes. */
    private static List<ShadowMediaPlayer> players() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The returned list is live: it grows with every player created after this call, including
        // the one the service makes later.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    /** Starts the service the app asked for, as the system would; the host's player knows the stream. */
    private static Intent startService(int preparationDelay) {
        // Takes the service start the app queued when the alarm fired, which also removes it from
        // the shadow's queue.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Registers the stream's URL with ShadowMediaPlayer so preparing it can succeed, using a
        // duration of one day (86,400,000 ms, which fits in an int) and the caller's preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(start.getStringExtra("media")),
                new ShadowMediaPlayer.MediaInfo((int) TimeUnit.DAYS.toMillis(1), preparationDelay));
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, the steps the system
        // would take for the start.
        Robolectric.buildService(MediaPlayerService.class, start).create().startCommand(0, 1);
        return start;
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    }

    private static Notification notification(int id) {
        // Returns null when no notification with that id has been posted, which the wait at the
        // firing test relies on.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(id);
    }

    private static String text(Notification notification, String key) {
        // A missing notification or extra gives null instead of an exception.
        CharSequence text = notification == null ? null : notification.extras.getCharSequence(key);
        return text == null ? null : text.toString();
    }

    private static String text(AlarmActivity alarm, int id) {
        // The view must be a TextView, or the cast fails.
        return ((TextView) alarm.findViewById(id)).getText().toString();
    }
}
