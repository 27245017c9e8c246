/*
 * Robolectric tests of the channel screen and its reminder dialog, run against the ApiStandIn
 * server whose JSON data the tests read for expected values and edit to steer what the app
 * receives. openFirstTile goes Splash, then Home, then a tap on the first channel tile, and loaded
 * waits until the header and all three tabs have rows. Playback is checked through the
 * MediaPlayerService starts queued on the shadow application, and reminders through the server's
 * subscription lists. The server outlives each test, so every edit to its data is undone in a
 * finally block.
 */
package com.zalmevia.radios;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalmevia.radios.channel.ChannelActivity;
import com.zalmevia.radios.channel.all_channels.AllChannelList;
import com.zalmevia.radios.channel.all_channels.AllChannelsModel;
import com.zalmevia.radios.channel.all_channels.AllChannelsModelInterface;
import com.zalmevia.radios.channel.fragments.AwardsChannelFragment;
import com.zalmevia.radios.channel.reminder.ReminderDialog;
import com.zalmevia.radios.channel.scheme.SchemePOJOModel;
import com.zalmevia.radios.home.HomeActivity;
import com.zalmevia.radios.mediaplayer.MediaPlayerService;
import com.zalmevia.radios.shared_screens.awards.AwardsActivity;
import com.zalmevia.radios.shared_screens.news.NewsActivity;
import com.zalmevia.radios.splash.SplashActivity;
import com.zalmevia.radios.utils.SharedStorage;
import com.zalmevia.radios.utils.fragment.TabbedPagerAdapter;
import com.zalmevia.radios.views.NoInternetConnectionDialog;
import com.zalmevia.radios.views.custom_views.ShadowBackgroundView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The channel screen (from a Home tile, Home trigger 3) and its song/artist reminder, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    @BeforeClass
    public static void server() throws Exception {
        AppHost.api();
    }

    /**
     * Unlike AlarmTest, preferences are not cleared here; only the player statics are reset, so
     * each test can start playback again.
     */
    @Before
    public void firstSongJustStarted() throws Exception {
        // every playlist starts again now, so the current song stays for minutes
        AppHost.api().data().addProperty("playlistEpoch", System.currentTimeMillis());
        MediaPlayerService.serviceStarted = false;
        MediaPlayerService.isStartedPlayer = false;
    }

    @Test
    public void aHomeTileOpensTheChannelWithItsSongsAndTabsAndItsPlayButtonPlaysIt() throws Exception {
        ChannelActivity channel = openFirstTile();
        List<String> texts = AppHost.texts(channel.getWindow().getDecorView());
        // Passing texts.toString() as the message shows everything that was visible when the check
        // fails.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Radio S1", song(0, "title"), song(0, "artist"),
                song(1, "title") + " - " + song(1, "artist"), song(2, "title") + " - " + song(2, "artist"),
                song(3, "title") + " - " + song(3, "artist"), channel.getString(R.string.vesti),
                channel.getString(R.string.nagrade), channel.getString(R.string.frekvencije),
                "New morning show on Radio S1", "Summer concert tickets", "Beograd", "90.9", "Novi Sad", "101.3")));
        // GlideUtil logs each image it loads (the stand-in's hosts do not resolve here)
        assertTrue(ShadowLog.getLogsForTag("IMAGEURLS").stream().anyMatch(log -> log.msg.equals(song(0, "image"))));
        // Tabs 0, 1 and 2 hold 3, 1 and 2 rows, matching the news items, award and frequencies in
        // the server data.
        assertEquals(3, rows(channel, 0).getAdapter().getItemCount());
        assertEquals(1, rows(channel, 1).getAdapter().getItemCount());
        assertEquals(2, rows(channel, 2).getAdapter().getItemCount());

        rows(channel, 0).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Each getNextStartedActivity call takes the start caused by the click just before it, so
        // the three checks do not mix.
        Intent news = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(1, news.getIntExtra("id", -1));
        rows(channel, 0).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.commercial_image).performClick();
        Intent sponsor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sponsor.getAction());
        assertEquals("https://citybank.example", sponsor.getDataString());
        rows(channel, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.news_img).performClick();
        Intent award = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AwardsActivity.class.getName(), award.getComponent().getClassName());
        assertEquals(1, award.getIntExtra("id", -1));

        channel.findViewById(R.id.ca_action_btn).performClick();
        // Channel 1's own streamRTSP value must reach the service, which shows the button plays
        // this channel.
        assertEquals(channelData(1).get("streamRTSP").getAsString(), startedStream());
        assertTrue(channel.findViewById(R.id.ca_action_btn).isSelected());
    }

    @Test
    public void homeTriggerThreeOpensTheChannelAndPlaysItAtOnce() {
        // Trigger 3 with channel 2 makes Home open that channel's screen. The first follow
        // launches Home and the second launches the ChannelActivity it starts.
        HomeActivity.start(RuntimeEnvironment.getApplication(), 3, true, 2, "#1e88e5", "/uploads/channels/2/logo.png", false);
        AppHost.follow(10000);
        ChannelActivity channel = AppHost.follow(10000);
        // Playback starts without any click; the selected play button shows it.
        AppHost.idleUntil(() -> channel.findViewById(R.id.ca_action_btn).isSelected(), 10000);
        assertEquals(channelData(2).get("streamRTSP").getAsString(), startedStream());
    }

    @Test
    public void theBottomPlayerKeepsTheChannelLogoNotTheSongImageForTheNotification() throws Exception {
        ChannelActivity channel = openFirstTile();
        // action_btn is the bottom player, as distinct from the header's ca_action_btn.
        channel.findViewById(R.id.action_btn).performClick();
        assertEquals(channelData(1).get("streamRTSP").getAsString(), startedStream());
        // The stored notification image is the channel's logo field, not the song image shown on
        // the screen.
        assertEquals(channelData(1).get("logo").getAsString(), SharedStorage.getString(channel, "logo_for_notification", null));
    }

    @Test
    public void anUnknownChannelGivesTheNoInternetDialog() {
        // Channel 99 is not in the server data; the wait fails unless a NoInternetConnectionDialog
        // is shown.
        ChannelActivity.start(RuntimeEnvironment.getApplication(), 99, null, null, false);
        AppHost.follow(10000);
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NoInternetConnectionDialog, 10000);
    }

    @Test
    public void theReminderSubscribesToTheSongTheArtistBothOrNothing() throws Exception {
        ChannelActivity channel = openFirstTile();
        String uuid = SharedStorage.getString(channel, "uuid", null);
        // The expected forms built by held(): "title - artist;" for a song and "artist;" for an
        // artist.
        String song = song(0, "title") + " - " + song(0, "artist") + ";";
        String artist = song(0, "artist") + ";";

        // nothing chosen (the dialog's own listeners never leave it so): its message, nothing sent
        Dialog dialog = openReminder(channel);
        for (int id : new int[]{R.id.noReminderButton, R.id.songButton, R.id.artistButton}) {
            CompoundButton box = dialog.findViewById(id);
            // Removing each listener first keeps the dialog's own handlers from ticking another
            // box, so all three can stay unchecked.
            box.setOnCheckedChangeListener(null);
            box.setChecked(false);
        }
        dialog.findViewById(R.id.dialog_btn).performClick();
        assertEquals(channel.getString(R.string.molimo_vas_da_izaberete_podsetnik), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        choose(channel, R.id.songButton);
        expectHeld(uuid, song, "");
        // opened again, the screen shows what the stand-in returns for the song
        channel = loaded(Robolectric.buildActivity(ChannelActivity.class, channel.getIntent()).setup().get());
        assertEquals(channel.getString(R.string.aktivan_podsetnik_za_pesmu), ((TextView) channel.findViewById(R.id.reminder_txt)).getText().toString());
        assertEquals(R.drawable.ic_reminder_active, shadowOf(((ImageView) channel.findViewById(R.id.reminder_image)).getDrawable()).getCreatedFromResId());

        // The dialog opens with the held choices, so clicking songButton again unticks it; as the
        // expected lists show, only the artist is then held.
        choose(channel, R.id.songButton, R.id.artistButton);
        expectHeld(uuid, "", artist);
        choose(channel, R.id.songButton);
        expectHeld(uuid, song, artist);
        choose(channel, R.id.noReminderButton);
        expectHeld(uuid, "", "");
        assertEquals(R.drawable.ic_reminder_inactive, shadowOf(((ImageView) channel.findViewById(R.id.reminder_image)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aSongAfterASyncWithNoneShowsItsReminderAndNextSongsAgain() {
        ChannelActivity channel = openFirstTile();
        // remove() takes channel 1's playlist out of the server data; the finally block puts the
        // same element back.
        JsonElement playlist = channelData(1).remove("playlist");
        try {
            // Four minutes of looper time end the first song, and the sync that follows finds no
            // playlist, which hides the reminder layout.
            ShadowLooper.idleMainLooper(4, TimeUnit.MINUTES); // the song ends; the next sync finds none
            AppHost.idleUntil(() -> channel.findViewById(R.id.reminder_layout).getVisibility() == View.GONE, 10000);
        } finally {
            channelData(1).add("playlist", playlist);
        }
        // Ten more seconds of looper time let a later sync run against the restored playlist.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        AppHost.idleUntil(() -> channel.findViewById(R.id.reminder_layout).getVisibility() == View.VISIBLE, 10000);
        for (int id : new int[]{R.id.reminder_divider, R.id.future_divider, R.id.future}) {
            assertEquals(View.VISIBLE, channel.findViewById(id).getVisibility());
        }
        assertTrue(AppHost.texts(channel.findViewById(R.id.future)).contains(song(1, "title") + " - " + song(1, "artist")));
    }

    @Test
    public void aFailedSyncIsTriedAgain() throws Exception {
        ChannelActivity channel = openFirstTile();
        // With the server stopped, the sync at the end of the song fails.
        AppHost.stopApi();
        try {
            ShadowLooper.idleMainLooper(4, TimeUnit.MINUTES); // the song ends; its sync fails
            // Two seconds of real time give the failing call's thread time to report its error.
            long failed = System.currentTimeMillis() + 2000;
            AppHost.idleUntil(() -> System.currentTimeMillis() > failed, 5000);
        } finally {
            // Restarting in finally reuses the same port, so the app's Retrofit reaches the server
            // again.
            AppHost.api();
        }
        // by now the second song plays
        AppHost.api().data().addProperty("playlistEpoch", System.currentTimeMillis() - 1000
                - channelData(1).getAsJsonArray("playlist").get(0).getAsJsonObject().get("duration").getAsLong());
        // The ten seconds of looper time let the retried sync run.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        AppHost.idleUntil(() -> ((TextView) channel.findViewById(R.id.ca_song_title)).getText().toString().equals(song(1, "title")), 10000);
    }

    @Test
    public void anErrorAnswerToAllChannelsEndsInOnFailure() throws Exception {
        // Without a "channels" entry the server answers with an error, which the model reports
        // through onFailure.
        JsonElement channels = AppHost.api().data().remove("channels");
        // A one-element array lets the anonymous listener store its result, since it can only
        // capture effectively final locals.
        String[] got = new String[1];
        try {
            new AllChannelsModel().getChannelData(new AllChannelsModelInterface.OnFinishListener() {
                @Override
                public void onFinish(AllChannelList response) {
                    got[0] = "finished";
                }

                @Override
                public void onFailure(String message) {
                    got[0] = message;
                }
            });
            AppHost.idleUntil(() -> got[0] != null, 10000);
        } finally {
            AppHost.api().data().add("channels", channels);
        }
        assertEquals("Error", got[0]);
    }

    @Test
    public void aScheduleWithItsProgramsSerializes() throws Exception {
        SchemePOJOModel model = new SchemePOJOModel(new ArrayList<>());
        model.getSchemes().add(model.new Scheme(1, "06:00", "10:00",
                Collections.singletonList(model.new Program(1, "Jutro", "", "Ana", "", "06:00", "10:00", false))));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(model);
        SchemePOJOModel back = (SchemePOJOModel) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Jutro", back.getSchemes().get(0).getPrograms().get(0).getTitle());
    }

    @Test
    public void theSharedTabsGoWithTheirScreen() {
        ChannelActivity.start(RuntimeEnvironment.getApplication(), 1, null, null, false);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ChannelActivity> screen = Robolectric.buildActivity(ChannelActivity.class, open).setup();
        AwardsChannelFragment awards = AwardsChannelFragment.getInstance();
        screen.get().getSupportFragmentManager().beginTransaction().add(awards, "awards").commitNow();
        screen.pause().stop().destroy();
        assertNotSame(awards, AwardsChannelFragment.getInstance());
    }

    private static ChannelActivity openFirstTile() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        HomeActivity home = AppHost.follow(10000);
        RecyclerView grid = home.findViewById(R.id.recycler_channel);
        // The home grid lays out three tiles once the channel list arrives. Tile 0 is channel 1,
        // as the later channelData(1) comparisons assume.
        AppHost.idleUntil(() -> grid.getChildCount() == 3, 10000);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.channel_img).performClick();
        return loaded(AppHost.follow(10000));
    }

    /** Waits until the screen has its channel and every tab its rows, laid out. */
    private static ChannelActivity loaded(ChannelActivity channel) {
        AppHost.idleUntil(() -> ((TextView) channel.findViewById(R.id.ca_artist)).getText().length() > 0
                && rows(channel, 2) != null && rows(channel, 2).getChildCount() > 0
                && rows(channel, 1).getChildCount() > 0 && rows(channel, 0).getChildCount() > 0, 10000);
        return channel;
    }

    private static RecyclerView rows(ChannelActivity channel, int tab) {
        ViewPager pager = channel.findViewById(R.id.tabbedViewPager);
        // Null until the pager has an adapter and the tab's fragment has created its view; every
        // tab's page keeps its rows in recycler_news.
        View page = pager.getAdapter() == null ? null : ((TabbedPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return page == null ? null : page.findViewById(R.id.recycler_news);
    }

    private static Dialog openReminder(ChannelActivity channel) {
        channel.findViewById(R.id.reminder_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the click opened a ReminderDialog that is showing.
        assertTrue(dialog instanceof ReminderDialog && dialog.isShowing());
        return dialog;
    }

    /** Clicks these options in the reminder dialog and confirms. */
    private static void choose(ChannelActivity channel, int... options) {
        Dialog dialog = openReminder(channel);
        for (int id : options) {
            dialog.findViewById(id).performClick();
        }
        dialog.findViewById(R.id.dialog_btn).performClick();
    }

    /** Waits until GET subscriptions lists these songs ("title - artist;") and artists ("artist;"). */
    private static void expectHeld(String uuid, String songs, String artists) {
        try {
            // Polls the server until it holds the expected choices. On timeout, assertEquals
            // repeats the comparison, so the failure shows expected and actual.
            AppHost.idleUntil(() -> held(uuid).equals(songs + "|" + artists), 10000);
        } catch (AssertionError e) {
            assertEquals(songs + "|" + artists, held(uuid));
        }
    }

    private static String held(String uuid) {
        // Builds "songs|artists". For example, a held song T by A plus the artist A gives "T -
        // A;|A;", and nothing held gives "|".
        try {
            JsonObject lists = AppHost.api().subscriptions(uuid);
            StringBuilder out = new StringBuilder();
            for (String list : new String[]{"songs", "artists"}) {
                for (JsonElement e : lists.getAsJsonArray(list)) {
                    JsonElement title = e.getAsJsonObject().get("title");
                    // An entry with a JSON null title gives only "artist;".
                    out.append(title.isJsonNull() ? "" : title.getAsString() + " - ").append(e.getAsJsonObject().get("artist").getAsString()).append(';');
                }
                out.append(list.equals("songs") ? "|" : "");
            }
            return out.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The stream of the last MediaPlayerService start. */
    private static String startedStream() {
        String media = null;
        // Drains every queued service start, which also empties the queue, and keeps the media
        // extra of the last MediaPlayerService start; it returns null if there was none.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (MediaPlayerService.class.getName().equals(i.getComponent().getClassName())) media = i.getStringExtra("media");
        }
        return media;
    }

    /**
     * Returns the object from the server's live data, so the tests' edits to it change what the
     * server answers.
     */
    private static JsonObject channelData(int id) {
        try {
            for (JsonElement c : AppHost.api().data().getAsJsonArray("channels")) {
                if (c.getAsJsonObject().get("id").getAsInt() == id) return c.getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // An id not found in the data fails the test instead of returning null.
        throw new AssertionError("no channel " + id);
    }

    /** A field of channel 1's playlist song at this index. */
    private static String song(int index, String field) {
        // Song index 0 is current once the test setup has reset the epoch; index 1 and later are
        // the songs that follow.
        JsonArray playlist = channelData(1).getAsJsonArray("playlist");
        return playlist.get(index).getAsJsonObject().get(field).getAsString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTabBackgroundDrawsTheColourItWasLastGiven() {
        ShadowBackgroundView background = new ShadowBackgroundView(2f, Color.RED);
        // The blue set later replaces the red given to the constructor, so the centre pixel must
        // be blue.
        background.setBGColor(Color.BLUE);
        background.setBounds(0, 0, 100, 100);
        Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        background.draw(new Canvas(drawn));
        assertEquals(Color.BLUE, drawn.getPixel(50, 50));
    }
}
