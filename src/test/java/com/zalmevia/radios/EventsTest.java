/*
 * Checks the app's event logging end to end: screen changes and clicks are stored as rows in the
 * Room database and, once enough have been stored, posted in a batch to ApiStandIn. Tests move
 * between activities with next and back, which replay the lifecycle steps the system would run.
 * stored() reads the table through db() on a worker thread, and sent() returns what api kept for
 * this install's uuid after a baseline. log() counts EventLogger lines so a test can wait until
 * each upload attempt and its result have been handled. Preferences and api outlive a test, so
 * every count is taken relative to a value read at the start.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.answers.Answers;
import com.google.gson.JsonObject;
import com.zalmevia.radios.application.RadioSApplication;
import com.zalmevia.radios.database.EventLogsDB;
import com.zalmevia.radios.database.RadioSDatabase;
import com.zalmevia.radios.database.SongsDB;
import com.zalmevia.radios.database.SongsDao;
import com.zalmevia.radios.splash.SplashActivity;
import com.zalmevia.radios.utils.SharedStorage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubs.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * Shared by all tests; acceptEvents decides whether it takes a batch.
     */
    private static ApiStandIn api;

    @BeforeClass
    public static void server() throws Exception {
        api = AppHost.api();
    }

    @Test
    public void movingThroughScreensStoresEventsAndSendsThemInOneBatchAfterThe21st() {
        api.acceptEvents = true;
        // Cleared so the final count covers only this test's events.
        Answers.CUSTOM_EVENTS.clear();
        ActivityController<?> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // the preferences (and so the uuid) outlive a test, as they outlive a start of the app
        String uuid = SharedStorage.getString(splash.get(), "uuid", null);
        // Baseline for this uuid; only events posted after it count.
        int before = api.events(uuid).size();
        ActivityController<?> home = next(splash);
        RecyclerView channels = home.get().findViewById(R.id.recycler_channel);
        // Waits until all three channels are laid out before clicking them.
        AppHost.idleUntil(() -> channels.getChildCount() == 3, 10000);
        // open each channel and go back: 5 events each
        for (int i = 0; i < 3; i++) {
            channels.getChildAt(i).findViewById(R.id.channel_img).performClick();
            back(next(home), home);
            // Three rows exist before the loop; each channel adds 5, so the waits expect 8, 13 and
            // 18.
            int count = 3 + 5 * (i + 1);
            AppHost.idleUntil(() -> stored().size() == count, 5000);
        }
        List<String> rows = values(stored());
        assertTrue(rows.toString(), rows.containsAll(List.of("activityResume=Splash", "activityPause=Home",
                "activityResume=Channel/2", "click=Channel/backPressed", "activityPause=Channel/3")));
        assertEquals("3.2.7", stored().get(0).getMetadata().getAppVersion());
        assertTrue(home.get().getDatabasePath("radios-database").isFile());
        // With 18 rows stored nothing has been posted yet.
        assertEquals(before, api.events(uuid).size());

        // Settings from the drawer, and back: the 21st event starts the batch
        DrawerLayout drawer = home.get().findViewById(R.id.drawer_layout);
        // Opened without animation so the menu can be laid out right away.
        drawer.openDrawer(Gravity.LEFT, false);
        ListView menu = home.get().findViewById(R.id.navigation_menu);
        AppHost.idleUntil(() -> menu.getChildCount() == 4, 5000);
        // Item 2 of the drawer menu opens Settings.
        menu.getChildAt(2).performClick();
        back(next(home), home);
        // Waits until an attempt was logged, every attempt also logged success, and no posted id
        // is still stored.
        AppHost.idleUntil(() -> log("SendAPI : yes") > 0 && log("SendAPI : yes") == log("send - successful ")
                && !overlap(ids(sent(uuid, before)), stored()), 10000);
        Set<Integer> sent = ids(sent(uuid, before));
        assertTrue(sent.toString(), sent.containsAll(ids(1, 21)));
        sent.addAll(ids(stored()));
        // Posted and still stored together are exactly ids 1 to 23, so no event was lost.
        assertEquals(ids(1, 23), sent);
        assertTrue(sent(uuid, before).toString().contains("\"value\":\"Settings/backPressed\""));
        // the other sinks got every event too (Fabric Answers stand-in)
        assertEquals(23, Answers.CUSTOM_EVENTS.size());
    }

    @Test
    public void aBatchTheServerRefusesStaysStoredForTheNextTry() {
        api.acceptEvents = false;
        ActivityController<?> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        String uuid = SharedStorage.getString(splash.get(), "uuid", null);
        int before = api.events(uuid).size();
        ActivityController<?> home = next(splash);
        // the upload is handled where it is posted (the main looper), so the test knows when an answer was handled
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            // the user leaves the app and comes back: 2 events each time
            for (int count = 5; count <= 21; count += 2) {
                leaveAndComeBack(home);
                int n = count;
                AppHost.idleUntil(() -> stored().size() == n, 5000);
            }
            // Reaching 21 rows makes exactly one attempt, which the server refuses.
            AppHost.idleUntil(() -> log("SendAPI : yes") == 1, 5000);
            assertEquals(before, api.events(uuid).size());
            // The refused batch stays whole in the table.
            assertEquals(ids(1, 21), ids(stored()));

            api.acceptEvents = true;
            leaveAndComeBack(home);
            AppHost.idleUntil(() -> !sent(uuid, before).isEmpty() && !overlap(ids(sent(uuid, before)), stored())
                    && log("SendAPI : yes") == log("send - successful ") + 1, 5000);
            assertTrue(ids(sent(uuid, before)).containsAll(ids(1, 21)));
        } finally {
            // Restores the default scheduler even when an assertion fails.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    @Test
    public void songsDaoTakesArtistThenSong() {
        // Started only so the app's database exists.
        Robolectric.buildActivity(SplashActivity.class).setup();
        List<String> rows = db(d -> {
            SongsDao songs = d.songsDao();
            songs.insertSong(new SongsDB(0, "Artist A", "Song 1", true, 1));
            songs.insertSong(new SongsDB(0, "Artist B", "Song 2", true, 1));
            // The update is keyed by artist and replaces that artist's song.
            songs.updateSelectedSong("Artist A", "Song 9", true);
            songs.deleteSongFromList("Artist B");
            List<String> out = new ArrayList<>();
            for (SongsDB s : songs.getAllSongs()) out.add(s.getArtist() + "/" + s.getSong());
            return out;
        });
        assertEquals(List.of("Artist A/Song 9"), rows);
    }

    /** What the stand-in kept for this uuid after the first {@code before}. */
    private static List<JsonObject> sent(String uuid, int before) {
        List<JsonObject> all = api.events(uuid);
        // A view of the list after the baseline, not a copy.
        return all.subList(before, all.size());
    }

    private static void leaveAndComeBack(ActivityController<?> screen) {
        screen.pause().stop();
        screen.restart().resume();
    }

    /** How often ApiEvent logged a line starting so. */
    private static int log(String start) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventLogger")) if (item.msg.startsWith(start)) n++;
        return n;
    }

    /** The activity the app started, with the one that started it paused and stopped, as the system does. */
    private static ActivityController<?> next(ActivityController<?> from) {
        // An array because the lambda can only capture a final reference yet must hand the intent
        // out.
        Intent[] intent = new Intent[1];
        AppHost.idleUntil(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        // Paused before the new activity is set up, as when the system starts a new screen.
        from.pause();
        try {
            ActivityController<?> to = Robolectric.buildActivity(Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class), intent[0]).setup();
            // Destroyed only when it finished itself; otherwise it stays stopped under the new
            // screen.
            if (from.get().isFinishing()) from.stop().destroy(); else from.stop();
            return to;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Back on the top screen: it finishes and the one below comes back. */
    private static void back(ActivityController<?> top, ActivityController<?> below) {
        top.get().onBackPressed();
        assertTrue(top.get().isFinishing());
        top.pause();
        below.restart().resume();
        top.stop().destroy();
    }

    private static Set<Integer> ids(List<?> events) {
        Set<Integer> out = new HashSet<>();
        // Takes either stored rows or posted JSON and reads the id from each.
        for (Object e : events) out.add(e instanceof EventLogsDB ? ((EventLogsDB) e).getId() : ((JsonObject) e).get("id").getAsInt());
        return out;
    }

    private static Set<Integer> ids(int from, int to) {
        Set<Integer> out = new HashSet<>();
        // Both ends inclusive: ids(1, 21) holds 21 ids.
        for (int i = from; i <= to; i++) out.add(i);
        return out;
    }

    private static boolean overlap(Set<Integer> ids, List<EventLogsDB> rows) {
        // removeAll changes the set it is given and returns true if any stored id was in it;
        // callers always pass a fresh set.
        return ids.removeAll(ids(rows));
    }

    private static List<EventLogsDB> stored() {
        return db(d -> d.logsDao().getAllEventsFromDb());
    }

    private static List<String> values(List<EventLogsDB> rows) {
        List<String> out = new ArrayList<>();
        for (EventLogsDB row : rows) out.add(row.getEvent() + "=" + row.getValue());
        return out;
    }

    /** Room refuses the main thread: the DAO is called from a worker, as the app does. */
    private static <T> T db(Function<RadioSDatabase, T> query) {
        ExecutorService ex = Executors.newSingleThreadExecutor();
        try {
            // get() blocks until the query ends and brings any failure back to this thread.
            return ex.submit(() -> query.apply(RadioSApplication.getDbInstance())).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            // Shut down each time so no worker thread is left running.
            ex.shutdown();
        }
    }
}
