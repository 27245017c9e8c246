/*
 * Drives radioAct's older screens under Robolectric against the feed OlderHost serves. It covers
 * the weekly schedule with day paging, a show's detail screen with sharing, a reminder that
 * NotifService checks each minute, song history, news items, and the messages shown when the feed
 * is stopped. Each test starts radioAct through OlderHost.start(), clicks a bar item, follows the
 * opened screen with open(), and reads rows through schedule(), vest() or AppHost.texts. Tests
 * share statics on SplashActivity and radioAct and the default time zone that deviceAt rewrites,
 * so freshDevice restores them after every test. The feed's clock stays fixed for the whole class.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older start's schedule, show details with reminders, song history and news, run from radioAct's bar against
 * the feed stand-in (port 80: run Maven as root under flock /tmp/port80.lock). The older code reads the device's
 * wall clock through Calendar.getInstance(), which Robolectric does not move: deviceAt moves it by the default zone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OlderHost.PlatformViewAnimator.class, qualifiers = "h1600dp")
public class ScheduleTest {
    /**
     * Captured when the class loads, before any deviceAt call replaces the default zone, so
     * freshDevice can put the real zone back.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    /**
     * Fixes the feed's clock at one UTC instant so the times the feed reports do not depend on
     * when the tests run. The feed-down tests also call this from their finally blocks after
     * stopFeed.
     */
    @BeforeClass
    public static void server() throws Exception {
        OlderHost.feed().clock = Clock.fixed(LocalDateTime.of(2024, 1, 2, 0, 20).toInstant(ZoneOffset.UTC), ZoneOffset.UTC);
    }

    /**
     * Puts the feed's clock back on the system clock after the last test, so later classes using
     * the same feed see real time.
     */
    @AfterClass
    public static void realClock() throws Exception {
        OlderHost.feed().clock = Clock.systemDefaultZone();
    }

    /**
     * Static fields outlive a single test, so they are reset here. Radio S with station index 0
     * comes back, and neither a station picked in the reminder test's dialog nor a moved clock
     * carries into the next test.
     */
    @After
    public void freshDevice() {
        TimeZone.setDefault(ZONE);
        SplashActivity.radioSkraceno = "rs";
        SplashActivity.radioStanica = "Radio S";
        SplashActivity.xmlSema = SplashActivity.xmlMfmSema = SplashActivity.xmlPingvinSema = "";
        radioAct.izabranaStanica = 0;
    }

    @Test
    public void scheduleShowsTuesdayThenWednesdayAndARowOpensTheShow() {
        // 17:58 on a Tuesday: the schedule opens on the device's current day, which is why the
        // first row reads Utorak.
        deviceAt(17, 58);
        Activity program = open(OlderHost.start(), R.id.mprogram);
        assertEquals(Arrays.asList("Utorak", "Noćni program", "Od: 00:00 - 05:59", "Jutarnji program", "Od: 06:00 - 09:59",
                "Popodnevni talas", "Od: 10:00 - 15:59", "Sportski pregled", "Od: 16:00 - 17:59", "Rok veče", "Od: 18:00 - 21:59",
                "Noćni program", "Od: 22:00 - 23:59", "S press", "Od: 07:00 - 22:00 na svaki sat"), schedule(program));
        // danposle moves one day forward, and the list then shows Wednesday's rows.
        program.findViewById(R.id.danposle).performClick();
        assertEquals(Arrays.asList("Sreda", "Noćni program", "Od: 00:00 - 05:59", "Jutarnji program", "Od: 06:00 - 09:59",
                "Popodnevni talas", "Od: 10:00 - 15:59", "Domaća scena", "Od: 16:00 - 19:59", "Večernji hitovi", "Od: 20:00 - 23:59",
                "S press", "Od: 07:00 - 22:00 na svaki sat"), schedule(program));
        swipe(program, 300, 50); // right to left: the next day
        assertEquals("Četvrtak", schedule(program).get(0));
        // A swipe from x 300 to x 50 goes leftward and pages forward. These two swipes from 50 to
        // 300 page back twice, from Thursday to Wednesday to Tuesday.
        swipe(program, 50, 300);
        swipe(program, 50, 300);
        assertEquals("Utorak", schedule(program).get(0));

        ListView list = program.findViewById(R.id.list);
        // Row 4 is the fifth Tuesday row, after Noćni, Jutarnji, Popodnevni and Sportski. The
        // h1600dp qualifier makes the ListView lay out every row as a child, so getChildAt reaches
        // it.
        list.getChildAt(4).findViewById(R.id.emisijadetaljno).performClick(); // Rok veče
        PrikazEmisije show = AppHost.follow(5000);
        TextView title = show.findViewById(R.id.textView1);
        // The detail screen fills its title only after loading, so the test waits for text instead
        // of reading it at once.
        AppHost.idleUntil(() -> title.getText().length() > 0, 5000);
        assertEquals("Rok veče", title.getText().toString());
        assertEquals("Rok klasici, svakog utorka.", ((TextView) show.findViewById(R.id.textView2)).getText().toString().trim());
        ImageView image = show.findViewById(R.id.imgEmisije);
        // The picture address carries the screen width as a query value, so the expected tag is
        // built from radioAct.screenWidth.
        assertEquals("http://www.feed.example/slike/rok.png?width=" + radioAct.screenWidth, image.getTag());
        // The bitmap arrives asynchronously; waiting for a BitmapDrawable shows the download has
        // finished and been set on the view.
        AppHost.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable, 5000);

        shadowOf(show).clickMenuItem(R.id.share);
        // Sharing starts a chooser, and the actual send intent travels inside it as
        // Intent.EXTRA_INTENT, which is where the subject is read from.
        Intent share = shadowOf(show).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Preporuka za: Rok veče", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aReminderFiresOneMinuteBeforeTheShowStartsAndNotOnceSwitchedOff() {
        // The same Tuesday 17:58 as the schedule test, so row 4 of the list is again Rok veče.
        deviceAt(17, 58);
        radioAct radio = OlderHost.start();
        Activity program = open(radio, R.id.mprogram);
        PrikazEmisije show = rokVece(program);
        // notif toggles the reminder; the toast and the alarm1 icon confirm it is on.
        shadowOf(show).clickMenuItem(R.id.notif);
        assertEquals(show.getString(R.string.podsetnik_uklju_en), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.alarm1, reminderIcon(show));
        show.finish();
        show = rokVece(program); // a new detail screen shows it set; switched off there
        assertEquals(R.drawable.alarm1, reminderIcon(show));
        shadowOf(show).clickMenuItem(R.id.notif);
        assertEquals(show.getString(R.string.podsetnik_isklju_en), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.alarm, reminderIcon(show));
        show.finish();

        NotificationManager notifications = (NotificationManager) radio.getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric records startService calls without running them, so the service start is
        // replayed here before any minute passes.
        startNotifService();
        // The reminder is off while the device reads one minute before the show, the moment a set
        // reminder would fire. An absent notification 1 shows that switching off took effect.
        deviceAt(17, 59);
        minute();
        assertNull(shadowOf(notifications).getNotification(1));

        // Switches the reminder back on for the checks that follow.
        show = rokVece(program);
        shadowOf(show).clickMenuItem(R.id.notif);
        show.finish();
        // another station's schedule, viewed meanwhile, leaves the one reminders are checked against alone
        program.findViewById(R.id.imgStanice).performClick();
        // Dialog item 2 selects a station whose Tuesday differs from Radio S's, and follow() picks
        // up the new schedule screen this opens.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(Arrays.asList("Utorak", "Gradska muzika", "Od: 00:00 - 09:59", "Grad uživo", "Od: 10:00 - 11:59",
                "Gradska muzika", "Od: 12:00 - 23:59"), schedule(AppHost.follow(5000)));
        // At 17:58 the show is still two minutes away, so the check stays quiet. At 17:59 it is
        // one minute away, and notification 1 appears with the show's name.
        deviceAt(17, 58);
        minute();
        assertNull(shadowOf(notifications).getNotification(1));
        deviceAt(17, 59);
        minute();
        assertEquals("Podsetnik za emisiju: Rok veče",
                shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Taps the Rok veče row of Radio S's Tuesday and starts the detail screen it opens. */
    private static PrikazEmisije rokVece(Activity program) {
        // Calling schedule idles the looper so the list has laid out its rows before one is
        // tapped; its result is not used.
        schedule(program);
        ((ListView) program.findViewById(R.id.list)).getChildAt(4).findViewById(R.id.emisijadetaljno).performClick();
        // Waits up to 5 s for the screen the tap starts, then for the title text, since the show's
        // details load in the background.
        PrikazEmisije show = AppHost.follow(5000);
        AppHost.idleUntil(() -> ((TextView) show.findViewById(R.id.textView1)).getText().length() > 0, 5000);
        return show;
    }

    /**
     * Reads which drawable resource the menu icon was created from: alarm1 while a reminder is
     * set, alarm when it is not.
     */
    private static int reminderIcon(PrikazEmisije show) {
        return shadowOf(show.mn.findItem(R.id.notif).getIcon()).getCreatedFromResId();
    }

    /** Starts NotifService as the system would for radioAct's startService. */
    private static void startNotifService() {
        Intent started;
        // Drains the queue of started services. Intents for other services are dropped on the way,
        // and the first NotifService intent is used.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(NotifService.class.getName())) {
                // Builds the service with the intent radioAct sent and delivers one start with
                // flags 0 and start id 1.
                Robolectric.buildService(NotifService.class, started).create().startCommand(0, 1);
                return;
            }
        }
        // Reached only when the queue runs dry without a NotifService intent.
        throw new AssertionError("radioAct started no NotifService");
    }

    /** NotifService's one-minute check. */
    private static void minute() {
        // Advances the main looper's clock by 60 s and runs every task posted for that span. It
        // does not move the wall clock the check reads; deviceAt sets that.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
    }

    @Test
    public void songHistoryListsTheStandInsSongs() {
        Activity songs = open(OlderHost.start(), R.id.imgPLista);
        ListView list = songs.findViewById(android.R.id.list);
        AppHost.idleUntil(() -> list.getChildCount() == 10, 5000); // the stand-in keeps the last ten
        // Each row yields two texts, so the first ten texts cover five songs: the row number, then
        // artist, title and play time.
        assertEquals(Arrays.asList(" 1.", "Daft Punk - Get Lucky\nPuštena u: 00:19", " 2.", "Ekatarina Velika - Ljubav\nPuštena u: 00:14",
                " 3.", "Queen - Radio Ga Ga\nPuštena u: 00:08", " 4.", "Riblja Čorba - Lutka sa naslovne strane\nPuštena u: 00:05",
                " 5.", "Simon & Garfunkel - The Boxer\nPuštena u: 00:00"), AppHost.texts(list).subList(0, 10));

        // PrikaziListu is the older list screen, built directly. Each entry is one numbered text,
        // and the fifth song shows "and" where the first list shows "&".
        PrikaziListu older = Robolectric.buildActivity(PrikaziListu.class).setup().get();
        assertEquals(Arrays.asList("1. Daft Punk - Get Lucky", "2. Ekatarina Velika - Ljubav", "3. Queen - Radio Ga Ga",
                "4. Riblja Čorba - Lutka sa naslovne strane", "5. Simon and Garfunkel - The Boxer"),
                AppHost.texts(older.getListView()).subList(0, 5));
    }

    @Test
    public void withTheFeedDownSongHistoryAndScheduleSaySoAndClose() throws Exception {
        radioAct radio = OlderHost.start();
        // The feed stops after radioAct has started, so only the screens opened afterwards meet
        // the failure.
        OlderHost.stopFeed();
        try {
            Activity songs = open(radio, R.id.imgPLista);
            // The song screen closes itself on the failure; waiting on isFinishing avoids racing
            // the background load.
            AppHost.idleUntil(songs::isFinishing, 5000);
            assertEquals("Lista nije dostupna", ShadowToast.getTextOfLatestToast());

            radio.findViewById(R.id.mprogram).performClick();
            // Robolectric does not launch the started intent by itself, so the schedule screen is
            // built from it; its setup already finishes it and shows the error toast.
            ActivityController<ProgramPrikaz> program = Robolectric.buildActivity(ProgramPrikaz.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            assertTrue(program.get().isFinishing());
            assertEquals("Feed nije dostupan ! ERROR 404 !", ShadowToast.getTextOfLatestToast());
            program.pause().stop().destroy(); // as the system ends a finished screen
        } finally {
            // Runs even when an assertion fails, so the fixed clock is set again for later tests.
            server();
        }
    }

    @Test
    public void withTheFeedDownAShowSaysItCouldNotLoad() throws Exception {
        OlderHost.start();
        OlderHost.stopFeed();
        try {
            // PrikazEmisije is built here without an intent, and this static is set before its
            // creation. With the feed down, its load fails and textView2 shows the error string.
            radioAct.detaljiEmisije = "5";
            PrikazEmisije show = Robolectric.buildActivity(PrikazEmisije.class).setup().get();
            TextView text = show.findViewById(R.id.textView2);
            AppHost.idleUntil(() -> text.getText().length() > 0, 5000);
            assertEquals(show.getString(R.string.problem_sa_u_itavanjem_emisije), text.getText().toString());
        } finally {
            server();
        }
    }

    @Test
    public void aNewsPictureAddressWithASpaceShowsThePreloader() {
        OlderHost.start();
        // These fields hold the item's values and are set before the screen is built without an
        // intent. The picture address contains a space, and the assertion expects the preloader
        // drawable to remain.
        LazyAdapter2.vSlika = "http://www.feed.example/slike/koncert 1.png@#~";
        LazyAdapter2.vNaslov = "Koncert@#~12.03.2013. 10:15";
        LazyAdapter2.vVreme = "Kratko@#~Tekst";
        PrikazVesti item = Robolectric.buildActivity(PrikazVesti.class).setup().get();
        assertEquals(R.drawable.preloader, shadowOf(((ImageView) item.findViewById(R.id.vestSlika)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void newsItemsWithAndWithoutAVideoLinkOpen() {
        Activity news = open(OlderHost.start(), R.id.imgObavestenja);
        ListView list = news.findViewById(R.id.list);
        // The decor view's first four texts are the screen title followed by the three item
        // headlines in feed order.
        assertEquals(Arrays.asList("Vesti", "Koncert na Kalemegdanu", "Nova jutarnja ekipa", "Nagradna igra"),
                AppHost.texts(news.getWindow().getDecorView()).subList(0, 4));

        list.getChildAt(0).findViewById(R.id.emisijadetaljno).performClick();
        PrikazVesti item = AppHost.follow(5000);
        assertEquals(Arrays.asList("Koncert na Kalemegdanu", "12.03.2013. 10:15", "Besplatan koncert u subotu.",
                "Koncert počinje u 20 časova.\nUlaz je slobodan."), vest(item));
        // Unlike the address with a space in the previous test, this item's picture ends up as a
        // BitmapDrawable with a bitmap.
        assertNotNull(((BitmapDrawable) ((ImageView) item.findViewById(R.id.vestSlika)).getDrawable()).getBitmap());
        // imgYou opens the item's video link as a view intent. The share text joins the short
        // text, the link and the app's closing line with blank lines.
        item.findViewById(R.id.imgYou).performClick();
        assertEquals("http://www.youtube.com/watch?v=rs0001", shadowOf(item).getNextStartedActivity().getDataString());
        shadowOf(item).clickMenuItem(R.id.sharea);
        Intent share = shadowOf(item).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Besplatan koncert u subotu.\n\nhttp://www.youtube.com/watch?v=rs0001\n\n Iz Primer FM android aplikacije",
                share.getStringExtra(Intent.EXTRA_TEXT));

        list.getChildAt(1).findViewById(R.id.emisijadetaljno).performClick();
        PrikazVesti noVideo = AppHost.follow(5000);
        assertEquals(Arrays.asList("Nova jutarnja ekipa", "11.03.2013. 09:00", "Od ponedeljka novi voditelji.",
                "Jutarnji program vode novi voditelji."), vest(noVideo));
        // An item without a video link hides the button entirely (GONE, not INVISIBLE). The third
        // item has an empty body, which vest() returns as an empty string after trimming.
        assertEquals(View.GONE, noVideo.findViewById(R.id.imgYou).getVisibility());
        list.getChildAt(2).findViewById(R.id.emisijadetaljno).performClick();
        assertEquals(Arrays.asList("Nagradna igra", "10.03.2013. 18:30", "Pošaljite SMS i osvojite karte.", ""),
                vest(AppHost.follow(5000)));

        // PrikaziObavestenja is a separate news list; after the screen title its texts alternate
        // headline and short text.
        PrikaziObavestenja rss = Robolectric.buildActivity(PrikaziObavestenja.class).setup().get();
        assertEquals(Arrays.asList("Vesti", "Novi album benda Bajaga and Instruktori", "Album izlazi na proleće.",
                "Festival leta", "Objavljen spisak izvođača."), AppHost.texts(rss.getWindow().getDecorView()));
    }

    /** Clicks a bar item on radioAct and starts the screen it opens. */
    private static <T extends Activity> T open(radioAct radio, int item) {
        // follow waits up to 10 s for the started screen, and the returned type comes from the
        // caller's assignment.
        radio.findViewById(item).performClick();
        return AppHost.follow(10000);
    }

    /** The day and the rows the schedule screen shows. */
    private static List<String> schedule(Activity program) {
        ListView list = program.findViewById(R.id.list);
        // One second of main-looper time lets the adapter and layout settle after a click or swipe
        // before the rows are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<String> texts = AppHost.texts(list);
        // The day label goes in first, so index 0 is the day name; texts must return a modifiable
        // list for this insert.
        texts.add(0, ((TextView) program.findViewById(R.id.textViewDan)).getText().toString());
        return texts;
    }

    private static List<String> vest(Activity item) {
        // The order is headline, time, short text, body, each trimmed by text().
        return Arrays.asList(text(item, R.id.vestNaslov), text(item, R.id.vestVreme), text(item, R.id.vestKatko), text(item, R.id.vestText));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    /** A quick horizontal fling over the list's space below the rows (the rows' views take touches on them). */
    private static void swipe(Activity program, float fromX, float toX) {
        View list = program.findViewById(R.id.list);
        // On the h1600dp screen the list is far taller than its rows, so 20 px above its bottom
        // edge is empty list space.
        float y = list.getHeight() - 20;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // DOWN, a MOVE halfway and UP within 100 ms of event time make a fast horizontal fling;
        // all three share the down time t.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
        // Lets the day change and the new rows load before the caller reads them.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Moves the device's wall clock to the coming Tuesday hh:mm:05: Calendar.getInstance() reads the real time in the
     * default zone, so the zone's offset is set to the difference.
     */
    private static void deviceAt(int hour, int minute) {
        // Example: at Monday 10:00:00 UTC, deviceAt(17, 58) targets Tuesday 17:58:05. That is an
        // offset of 31 h 58 min 5 s, or 115085000 ms, so local time in the new zone reads Tuesday
        // 17:58:05.
        LocalDateTime utc = LocalDateTime.now(ZoneOffset.UTC);
        // nextOrSame keeps the target within seven days, so the offset fits in an int. On a
        // Tuesday already past the given time the offset is negative, which SimpleTimeZone
        // accepts. The clock then runs on in real time, and the :05 leaves the reading inside the
        // same minute for a while.
        LocalDateTime tuesday = utc.toLocalDate().with(TemporalAdjusters.nextOrSame(DayOfWeek.TUESDAY)).atTime(hour, minute, 5);
        TimeZone.setDefault(new SimpleTimeZone((int) Duration.between(utc, tuesday).toMillis(), "Utorak"));
    }
}
