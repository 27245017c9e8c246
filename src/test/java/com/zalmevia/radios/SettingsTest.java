/*
 * Walks the newer app from Splash through Home's drawer into Settings and checks what Settings
 * drives against the server behind AppHost.api(). That covers the terms and privacy links from the
 * sync data, removing song and artist subscriptions on NotificationActivity's two tabs, and the
 * notification window set through NotificationPeriodDialog. Server state is keyed by the uuid the
 * client keeps in SharedStorage. openSettings clears that uuid to give each test a fresh
 * subscriber, seed subscribes it directly through ApiCall, and kept reads back what the server
 * holds. The stored window lives in SharedStorage under four integer keys, which stored() reads.
 */
package com.zalmevia.radios;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalmevia.radios.api.ApiCall;
import com.zalmevia.radios.api.RetrofitClient;
import com.zalmevia.radios.api.models.NotificationsPOJO;
import com.zalmevia.radios.api.models.Songs;
import com.zalmevia.radios.api.models.Subscriptions;
import com.zalmevia.radios.home.HomeActivity;
import com.zalmevia.radios.notification.ArtistsFragment;
import com.zalmevia.radios.notification.NotificationActivity;
import com.zalmevia.radios.notification.NotificationModel;
import com.zalmevia.radios.notification.NotificationModelInterface;
import com.zalmevia.radios.notification.NotificationPeriodDialog;
import com.zalmevia.radios.notification.SongsFragment;
import com.zalmevia.radios.splash.SplashActivity;
import com.zalmevia.radios.splash.SyncPOJOModel;
import com.zalmevia.radios.utils.SharedStorage;
import com.zalmevia.radios.views.side_menu.SettingsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Touches AppHost.api() once before the tests; the failed-send test calls it again in its
     * finally block after stopApi.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHost.api();
    }

    @Test
    public void termsAndPrivacyOpenTheCachedSyncsLinks() throws Exception {
        SettingsActivity settings = openSettings();
        // The expected links come from the sync object AppHost.api() holds, so the test follows
        // whatever terms and privacy values it carries.
        JsonObject sync = AppHost.api().data().getAsJsonObject("sync");
        settings.findViewById(R.id.terms).performClick();
        Intent terms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(sync.get("terms").getAsString(), terms.getDataString());
        settings.findViewById(R.id.policy).performClick();
        Intent privacy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(sync.get("privacy").getAsString(), privacy.getDataString());
    }

    @Test
    public void removingASongAndAnArtistLeavesTheServerWithTheOthers() throws Exception {
        SettingsActivity settings = openSettings();
        // Three songs (Leto u gradu, Ponoc, Plavo nebo) and two artists (Ana Lukic, Marko Ilic),
        // in playlist order.
        String uuid = seed(3, 2);
        NotificationActivity screen = openNotifications(settings);
        // Tab 0 must show three rows and tab 1 two before the test goes on; each song row holds
        // title, then artist.
        RecyclerView songs = list(screen, 0, 3);
        RecyclerView artists = list(screen, 1, 2);
        assertEquals(Arrays.asList("Leto u gradu", "Ana Lukic"), AppHost.texts(songs.getChildAt(0)));
        assertEquals(Arrays.asList("Marko Ilic"), AppHost.texts(artists.getChildAt(1)));

        // Song row 1 is Ponoc and artist row 0 is Ana Lukic. A tap selects a row, and remove()
        // then sends that tab's selection.
        songs.getChildAt(1).performClick();
        remove(screen, 0);
        artists.getChildAt(0).performClick();
        remove(screen, 1);
        // Both removals complete in the background, so the server is polled until both lists
        // shrink: 3 songs to 2, and 2 artists to 1.
        AppHost.idleUntil(() -> kept(uuid, "songs").size() == 2 && kept(uuid, "artists").size() == 1, 5000);
        assertEquals(Arrays.asList("Leto u gradu", "Plavo nebo"), kept(uuid, "songs"));
        assertEquals(Arrays.asList("Marko Ilic"), kept(uuid, "artists"));
        AppHost.idleUntil(() -> songs.getChildCount() == 2 && artists.getChildCount() == 1, 5000);
        // Two song rows of two texts each; Ana Lukic appears twice because both kept songs are
        // hers.
        assertEquals(Arrays.asList("Leto u gradu", "Ana Lukic", "Plavo nebo", "Ana Lukic"), AppHost.texts(songs));
        // opened again, the lists show what the server keeps
        screen.finish();
        NotificationActivity again = openNotifications(settings);
        assertEquals(Arrays.asList("Leto u gradu", "Ana Lukic", "Plavo nebo", "Ana Lukic"), AppHost.texts(list(again, 0, 2)));
        assertEquals(Arrays.asList("Marko Ilic"), AppHost.texts(list(again, 1, 1)));
    }

    @Test
    public void onlyTheRowsStillSelectedGoAndAnEmptiedListSaysSo() throws Exception {
        SettingsActivity settings = openSettings();
        String uuid = seed(4, 1);
        NotificationActivity screen = openNotifications(settings);
        List<Subscriptions> sent = new ArrayList<>();
        // The screen's private model is swapped for a subclass that records each Subscriptions it
        // is asked to remove. It then calls the real method, so the server still receives the
        // request.
        Field model = NotificationActivity.class.getDeclaredField("model");
        model.setAccessible(true);
        model.set(screen, new NotificationModel() {
            @Override
            public void sendSongForRemove(NotificationModelInterface.RemoveSongs listener, NotificationsPOJO pojo) {
                sent.add(pojo.getSubscriptions());
                super.sendSongForRemove(listener, pojo);
            }
        });
        RecyclerView songs = list(screen, 0, 4);
        // Tapping a selected row again unselects it. All four are selected, then row 1 (Ponoc) is
        // dropped, which leaves Leto u gradu, Plavo nebo and Vetar to go.
        for (int i = 0; i < 4; i++) songs.getChildAt(i).performClick();
        songs.getChildAt(1).performClick(); // unselected again
        remove(screen, 0);
        AppHost.idleUntil(() -> kept(uuid, "songs").size() == 1, 5000);
        assertEquals(Arrays.asList("Ponoc"), kept(uuid, "songs"));
        // removed songs travel as songs, removed artists as artists
        assertEquals(3, sent.get(0).getSongs().size());
        assertTrue(sent.get(0).getArtists().isEmpty());
        AppHost.idleUntil(() -> songs.getChildCount() == 1, 5000);
        assertEquals(Arrays.asList("Ponoc", "Marko Ilic"), AppHost.texts(songs));

        RecyclerView artists = list(screen, 1, 1);
        artists.getChildAt(0).performClick();
        remove(screen, 1);
        AppHost.idleUntil(() -> kept(uuid, "artists").isEmpty(), 5000);
        assertEquals("Ana Lukic", sent.get(1).getArtists().get(0).getArtist());
        assertTrue(sent.get(1).getSongs().isEmpty());
        // With its only artist gone, the artists tab hides the list and shows its empty_list view.
        View artistsRoot = screen.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals(View.VISIBLE, artistsRoot.findViewById(R.id.empty_list).getVisibility());
        assertEquals(View.GONE, artists.getVisibility());
    }

    @Test
    public void aWindowSetInTheDialogIsSentStoredAndShown() throws Exception {
        SettingsActivity settings = openSettings();
        TextView shown = settings.findViewById(R.id.notifications_time_value);
        assertEquals("Od 08:00 do 22:00", shown.getText().toString()); // the sync's subscription_window
        Dialog dialog = openDialog(settings);
        // Holding minutesUp steps the start minutes from 00 until they read 30, giving 08:30.
        hold(dialog, R.id.minutesUp, R.id.minutesDigit, "30");
        // Each click adds one minute to the end time, so 15 clicks take 22:00 to 22:15.
        for (int i = 0; i < 15; i++) dialog.findViewById(R.id.minutesUpDo).performClick();
        dialog.findViewById(R.id.dialog_btn).performClick();
        // Confirming sends the window first; the dialog closes only after the send succeeds, as
        // the failed-send test shows.
        AppHost.idleUntil(() -> !dialog.isShowing(), 5000);

        assertEquals("Od 08:30 do 22:15", shown.getText().toString());
        assertEquals(Arrays.asList(8, 30, 22, 15), stored(settings));
        // Asks the server for sync info again, so the assertion checks the window the server now
        // returns, not only the local copy.
        SyncPOJOModel sync = RetrofitClient.getInstance().getRetrofitInstance().create(ApiCall.class).getSyncInfo().execute().body();
        assertEquals("08:30", sync.getSync().getSubscriptionWindowPOJO().getFrom());
        assertEquals("22:15", sync.getSync().getSubscriptionWindowPOJO().getTo());
        // the next Settings reads the stored window
        SettingsActivity next = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Od 08:30 do 22:15", ((TextView) next.findViewById(R.id.notifications_time_value)).getText().toString());
    }

    @Test
    public void theDialogsDigitsWrapAndAFailedSendKeepsTheDialogOpen() throws Exception {
        SettingsActivity settings = openSettings();
        String uuid = SharedStorage.getString(settings, "uuid", null);
        // Writes the window 23:59 to 23:00 straight into SharedStorage and builds a new Settings
        // so the dialog starts from those values.
        SharedStorage.put(settings, "start_receiving_notifications_hour", 23);
        SharedStorage.put(settings, "start_receiving_notifications_minutes", 59);
        SharedStorage.put(settings, "end_receiving_notifications_hours", 23);
        SharedStorage.put(settings, "end_receiving_notifications_minutes", 0);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Dialog dialog = openDialog(settings);
        // Minutes wrap into hours: one step up from 23:59 carries into the hour, and the hour
        // wraps from 23 to 00.
        dialog.findViewById(R.id.minutesUp).performClick(); // 23:59 -> 00:00
        assertEquals("00:00", digits(dialog, R.id.hoursDigit, R.id.minutesDigit));
        dialog.findViewById(R.id.minutesDown).performClick(); // 00:00 -> 23:59
        assertEquals("23:59", digits(dialog, R.id.hoursDigit, R.id.minutesDigit));
        hold(dialog, R.id.hoursUpDo, R.id.hoursDigitDo, "00"); // held: 23 -> 00 is shown
        // One step down and then up from 00 wraps to 23 and back, so the end hour wraps in both
        // directions.
        dialog.findViewById(R.id.hoursDownDo).performClick();
        dialog.findViewById(R.id.hoursUpDo).performClick();
        assertEquals("00:00", digits(dialog, R.id.hoursDigitDo, R.id.minutesDigitDo));

        // With the API stopped, confirming must fail. The steppers are disabled while the send
        // runs, and the button is enabled again once it has failed, within 10 s.
        AppHost.stopApi();
        try {
            dialog.findViewById(R.id.dialog_btn).performClick();
            assertFalse(dialog.findViewById(R.id.hoursUp).isEnabled());
            AppHost.idleUntil(() -> dialog.findViewById(R.id.dialog_btn).isEnabled(), 10000);
        } finally {
            AppHost.api();
        }
        // After the failure the dialog stays open, an error toast shows, and SharedStorage still
        // holds the old window.
        assertTrue(dialog.isShowing());
        assertEquals(settings.getString(R.string.doslo_je_do_greske), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(23, 59, 23, 0), stored(settings));
        // Retried with the API back, the same dialog sends 23:59 to 00:00; only then is the end
        // stored as hour 0, minute 0.
        dialog.findViewById(R.id.dialog_btn).performClick();
        AppHost.idleUntil(() -> !dialog.isShowing(), 5000);
        assertEquals("23:59", AppHost.api().subscriptionWindow(uuid).get("from").getAsString());
        assertEquals("00:00", AppHost.api().subscriptionWindow(uuid).get("to").getAsString());
        assertEquals(Arrays.asList(23, 59, 0, 0), stored(settings));
    }

    @Test
    public void aRowScrolledInShowsItsOwnSongUnselected() throws Exception {
        SettingsActivity settings = openSettings();
        List<Songs> many = new ArrayList<>();
        // Thirty songs make the list longer than the screen, so rows scroll off and their views
        // are reused.
        for (int i = 0; i < 30; i++) many.add(new Songs("Artist " + i, "Song " + i, 1, true));
        assertTrue(api().subscribeToSong(new NotificationsPOJO(new Subscriptions(new ArrayList<>(), many))).execute().isSuccessful());
        RecyclerView songs = openNotifications(settings).findViewById(R.id.rv_songs);
        AppHost.idleUntil(() -> songs.getAdapter() != null && songs.getChildCount() > 0, 5000);
        // Only position 0 is selected before scrolling.
        songs.getChildAt(0).performClick();
        for (int step = 0; step < 60; step++) { // down to the end and back
            // 30 steps of 100 px down and 30 back up. After each step the looper runs the pending
            // layout. Every attached row must then show remove_btn selected exactly when it is
            // bound to position 0, so a reused view never keeps another row's selection.
            songs.scrollBy(0, step < 30 ? 100 : -100);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < songs.getChildCount(); i++) {
                View row = songs.getChildAt(i);
                assertEquals(songs.getChildAdapterPosition(row) == 0, row.findViewById(R.id.remove_btn).isSelected());
            }
        }
    }

    @Test
    public void songsLoadedAfterAnEmptyListAreShown() throws Exception {
        SettingsActivity settings = openSettings();
        NotificationActivity screen = openNotifications(settings);
        // Fragment 0 is the songs tab; with a new uuid and nothing seeded, it first shows
        // empty_list.
        View root = screen.getSupportFragmentManager().getFragments().get(0).getView();
        AppHost.idleUntil(() -> root.findViewById(R.id.empty_list).getVisibility() == View.VISIBLE, 5000);
        seed(2, 0);
        // onSuccess gets a fresh server response, as a second load would deliver it, and the list
        // must then replace the empty view.
        screen.onSuccess(api().getSubscriptionForNotification().execute().body()); // loaded again
        assertEquals(View.VISIBLE, list(screen, 0, 2).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.empty_list).getVisibility());
    }

    @Test
    public void theSharedListsGoWithTheirScreen() {
        ActivityController<NotificationActivity> screen = Robolectric.buildActivity(NotificationActivity.class).setup();
        // getInstance hands out one shared fragment of each kind. After the screen hosting them is
        // destroyed, it must hand out new ones.
        SongsFragment songs = SongsFragment.getInstance();
        ArtistsFragment artists = ArtistsFragment.getInstance();
        screen.get().getSupportFragmentManager().beginTransaction().add(songs, "songs").add(artists, "artists").commitNow();
        screen.pause().stop().destroy();
        assertNotSame(songs, SongsFragment.getInstance());
        assertNotSame(artists, ArtistsFragment.getInstance());
    }

    /** Splash, Home, then the drawer's Settings row, as a user gets there. */
    private static SettingsActivity openSettings() {
        // a first launch: SharedStorage keeps its preferences in a static, so an earlier test's uuid would be there
        SharedStorage.remove(RuntimeEnvironment.getApplication(), "uuid");
        // Robolectric does not launch started screens itself, so follow picks up Home from
        // Splash's start, waiting up to 10 s.
        Robolectric.buildActivity(SplashActivity.class).setup();
        HomeActivity home = AppHost.follow(10000);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation. The wait then covers the open state and the
        // menu's four rows, of which row 2 is Settings.
        drawer.openDrawer(Gravity.LEFT, false);
        ListView menu = home.findViewById(R.id.navigation_menu);
        AppHost.idleUntil(() -> drawer.isDrawerOpen(Gravity.LEFT) && menu.getChildCount() == 4, 5000);
        menu.getChildAt(2).performClick();
        return AppHost.follow(5000);
    }

    /** Subscribes this uuid to songs and artists of channel 1's playlist, in the form ChannelActivity posts. */
    private static String seed(int songCount, int artistCount) throws Exception {
        // songCount and artistCount must each be at most 4, or the loops index past the playlist.
        // An artist subscription uses the same Songs type with a null title. For example, seed(3,
        // 2) sends Leto u gradu, Ponoc and Plavo nebo plus the artists Ana Lukic and Marko Ilic,
        // all on channel 1.
        String[][] playlist = {{"Ana Lukic", "Leto u gradu"}, {"Marko Ilic", "Ponoc"}, {"Ana Lukic", "Plavo nebo"}, {"Grupa Sever", "Vetar"}};
        List<Songs> songs = new ArrayList<>();
        List<Songs> artists = new ArrayList<>();
        for (int i = 0; i < songCount; i++) songs.add(new Songs(playlist[i][0], playlist[i][1], 1, true));
        for (int i = 0; i < artistCount; i++) artists.add(new Songs(playlist[i][0], null, 1, true));
        assertTrue(api()
                .subscribeToSong(new NotificationsPOJO(new Subscriptions(artists, songs))).execute().isSuccessful());
        // Read after the call, so it is the uuid the client held when it subscribed.
        return SharedStorage.getString(RuntimeEnvironment.getApplication(), "uuid", null);
    }

    private static ApiCall api() {
        // Builds a new ApiCall proxy from the RetrofitClient singleton on each call.
        return RetrofitClient.getInstance().getRetrofitInstance().create(ApiCall.class);
    }

    private static NotificationActivity openNotifications(SettingsActivity settings) throws Exception {
        settings.findViewById(R.id.notifications).performClick();
        // The click only records the intent; the screen is built from it here.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
    }

    /** The list of tab 0 (songs) or 1 (artists) once it shows this many rows. */
    private static RecyclerView list(NotificationActivity screen, int tab, int rows) {
        // Fragment order in the manager puts songs at tab 0 and artists at tab 1; both tabs use
        // the id rv_songs for their list.
        Fragment fragment = screen.getSupportFragmentManager().getFragments().get(tab);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_songs);
        // Waits for an exact row count, so the wait continues while a list is still loading or has
        // not yet shrunk.
        AppHost.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == rows, 5000);
        return list;
    }

    private static void remove(NotificationActivity screen, int tab) {
        View root = screen.getSupportFragmentManager().getFragments().get(tab).getView();
        // The remove bar must be visible, which the tests reach by selecting a row first.
        assertEquals(View.VISIBLE, root.findViewById(R.id.rv_show_remove_btn).getVisibility());
        root.findViewById(R.id.btn_remove).performClick();
    }

    /** "artist" of an artist, "title" of a song, in the order the server keeps them. */
    private static List<String> kept(String uuid, String list) {
        List<String> out = new ArrayList<>();
        try {
            // Takes the title of each song, or the artist of each artist entry, from the server's
            // subscriptions for uuid.
            AppHost.api().subscriptions(uuid).getAsJsonArray(list)
                    .forEach(e -> out.add(e.getAsJsonObject().get(list.equals("songs") ? "title" : "artist").getAsString()));
        } catch (Exception e) {
            // Checked exceptions become AssertionError because kept runs inside idleUntil lambdas,
            // which cannot throw them.
            throw new AssertionError(e);
        }
        return out;
    }

    private static Dialog openDialog(SettingsActivity settings) {
        settings.findViewById(R.id.notifications_time_value).performClick();
        // The click shows the window dialog; the latest dialog must be a NotificationPeriodDialog
        // that is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NotificationPeriodDialog && dialog.isShowing());
        return dialog;
    }

    /**
     * Long-presses a step button until its digits read the target, then lets go. The dialog's timer
     * steps from the text it reads, which changes only when the main looper runs its posts: running
     * them one at a time shows every value it passes.
     */
    private static void hold(Dialog dialog, int button, int digits, String target) throws Exception {
        View view = dialog.findViewById(button);
        TextView text = dialog.findViewById(digits);
        // The pressed state is set before the long click and cleared below to let go.
        view.setPressed(true);
        assertTrue(view.performLongClick());
        // The loop gives up after 15 s of real time.
        long end = System.currentTimeMillis() + 15000;
        while (!text.getText().toString().equals(target)) {
            assertTrue("held too long", System.currentTimeMillis() < end);
            // When the looper has nothing to run, the timer's next post has not arrived yet, so
            // the loop sleeps 10 ms of real time instead of spinning.
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        view.setPressed(false);
        // After letting go, 250 ms and one more idle give any step already under way time to land.
        // The final assert shows that no step ran past the target.
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(target, text.getText().toString());
    }

    private static String digits(Dialog dialog, int hours, int minutes) {
        // Joins the two digit texts with a colon: "23" and "59" give "23:59".
        return ((TextView) dialog.findViewById(hours)).getText() + ":" + ((TextView) dialog.findViewById(minutes)).getText();
    }

    private static List<Integer> stored(SettingsActivity settings) {
        // -1 marks a key that was never stored, since no stored hour or minute is negative.
        return Arrays.asList(SharedStorage.getInt(settings, "start_receiving_notifications_hour", -1),
                SharedStorage.getInt(settings, "start_receiving_notifications_minutes", -1),
                SharedStorage.getInt(settings, "end_receiving_notifications_hours", -1),
                SharedStorage.getInt(settings, "end_receiving_notifications_minutes", -1));
    }
}
