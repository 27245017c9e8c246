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
import com.zalmevia.radios.channel.reminder.ReminderDialog;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The channel screen (from a Home tile, Home trigger 3) and its song/artist reminder, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    @BeforeClass
    public static void server() throws Exception {
        AppHost.api();
    }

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
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Radio S1", song(0, "title"), song(0, "artist"),
                song(1, "title") + " - " + song(1, "artist"), song(2, "title") + " - " + song(2, "artist"),
                song(3, "title") + " - " + song(3, "artist"), channel.getString(R.string.vesti),
                channel.getString(R.string.nagrade), channel.getString(R.string.frekvencije),
                "New morning show on Radio S1", "Summer concert tickets", "Beograd", "90.9", "Novi Sad", "101.3")));
        // GlideUtil logs each image it loads (the stand-in's hosts do not resolve here)
        assertTrue(ShadowLog.getLogsForTag("IMAGEURLS").stream().anyMatch(log -> log.msg.equals(song(0, "image"))));
        assertEquals(3, rows(channel, 0).getAdapter().getItemCount());
        assertEquals(1, rows(channel, 1).getAdapter().getItemCount());
        assertEquals(2, rows(channel, 2).getAdapter().getItemCount());

        rows(channel, 0).findViewHolderForAdapterPosition(0).itemView.performClick();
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
        assertEquals(channelData(1).get("streamRTSP").getAsString(), startedStream());
        assertTrue(channel.findViewById(R.id.ca_action_btn).isSelected());
    }

    @Test
    public void homeTriggerThreeOpensTheChannelAndPlaysItAtOnce() {
        HomeActivity.start(RuntimeEnvironment.getApplication(), 3, true, 2, "#1e88e5", "/uploads/channels/2/logo.png", false);
        AppHost.follow(10000);
        ChannelActivity channel = AppHost.follow(10000);
        AppHost.idleUntil(() -> channel.findViewById(R.id.ca_action_btn).isSelected(), 10000);
        assertEquals(channelData(2).get("streamRTSP").getAsString(), startedStream());
    }

    @Test
    public void theBottomPlayerKeepsTheChannelLogoNotTheSongImageForTheNotification() throws Exception {
        ChannelActivity channel = openFirstTile();
        channel.findViewById(R.id.action_btn).performClick();
        assertEquals(channelData(1).get("streamRTSP").getAsString(), startedStream());
        assertEquals(channelData(1).get("logo").getAsString(), SharedStorage.getString(channel, "logo_for_notification", null));
    }

    @Test
    public void anUnknownChannelGivesTheNoInternetDialog() {
        ChannelActivity.start(RuntimeEnvironment.getApplication(), 99, null, null, false);
        AppHost.follow(10000);
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NoInternetConnectionDialog, 10000);
    }

    @Test
    public void theReminderSubscribesToTheSongTheArtistBothOrNothing() throws Exception {
        ChannelActivity channel = openFirstTile();
        String uuid = SharedStorage.getString(channel, "uuid", null);
        String song = song(0, "title") + " - " + song(0, "artist") + ";";
        String artist = song(0, "artist") + ";";

        // nothing chosen (the dialog's own listeners never leave it so): its message, nothing sent
        Dialog dialog = openReminder(channel);
        for (int id : new int[]{R.id.noReminderButton, R.id.songButton, R.id.artistButton}) {
            CompoundButton box = dialog.findViewById(id);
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

        choose(channel, R.id.songButton, R.id.artistButton);
        expectHeld(uuid, "", artist);
        choose(channel, R.id.songButton);
        expectHeld(uuid, song, artist);
        choose(channel, R.id.noReminderButton);
        expectHeld(uuid, "", "");
        assertEquals(R.drawable.ic_reminder_inactive, shadowOf(((ImageView) channel.findViewById(R.id.reminder_image)).getDrawable()).getCreatedFromResId());
    }

    private static ChannelActivity openFirstTile() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        HomeActivity home = AppHost.follow(10000);
        RecyclerView grid = home.findViewById(R.id.recycler_channel);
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
        View page = pager.getAdapter() == null ? null : ((TabbedPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return page == null ? null : page.findViewById(R.id.recycler_news);
    }

    private static Dialog openReminder(ChannelActivity channel) {
        channel.findViewById(R.id.reminder_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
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
            AppHost.idleUntil(() -> held(uuid).equals(songs + "|" + artists), 10000);
        } catch (AssertionError e) {
            assertEquals(songs + "|" + artists, held(uuid));
        }
    }

    private static String held(String uuid) {
        try {
            JsonObject lists = AppHost.api().subscriptions(uuid);
            StringBuilder out = new StringBuilder();
            for (String list : new String[]{"songs", "artists"}) {
                for (JsonElement e : lists.getAsJsonArray(list)) {
                    JsonElement title = e.getAsJsonObject().get("title");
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
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (MediaPlayerService.class.getName().equals(i.getComponent().getClassName())) media = i.getStringExtra("media");
        }
        return media;
    }

    private static JsonObject channelData(int id) {
        try {
            for (JsonElement c : AppHost.api().data().getAsJsonArray("channels")) {
                if (c.getAsJsonObject().get("id").getAsInt() == id) return c.getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no channel " + id);
    }

    /** A field of channel 1's playlist song at this index. */
    private static String song(int index, String field) {
        JsonArray playlist = channelData(1).getAsJsonArray("playlist");
        return playlist.get(index).getAsJsonObject().get(field).getAsString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTabBackgroundDrawsTheColourItWasLastGiven() {
        ShadowBackgroundView background = new ShadowBackgroundView(2f, Color.RED);
        background.setBGColor(Color.BLUE);
        background.setBounds(0, 0, 100, 100);
        Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        background.draw(new Canvas(drawn));
        assertEquals(Color.BLUE, drawn.getPixel(50, 50));
    }
}
