/*
 * Robolectric tests that boot the app from SplashActivity to HomeActivity against the local API
 * that AppHost serves. They check the About screen, the contact dialog, the news and award
 * screens, and the error toast for unknown ids. Expected values come from AppHost.api().data(),
 * the data the server sends, rather than fixed copies. The private helpers walk the UI as a user
 * would. Tests share the server and the app's stored preferences, so message counts are taken
 * relative to the state beforehand.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalmevia.radios.home.HomeActivity;
import com.zalmevia.radios.shared_screens.awards.AwardsActivity;
import com.zalmevia.radios.shared_screens.news.NewsActivity;
import com.zalmevia.radios.splash.SplashActivity;
import com.zalmevia.radios.utils.SharedStorage;
import com.zalmevia.radios.views.side_menu.AboutActivity;
import com.zalmevia.radios.views.side_menu.ContactDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @BeforeClass
    public static void server() throws Exception {
        // Brings the server up before any activity asks for data. The same call restores it after
        // stopApi.
        AppHost.api();
    }

    @Test
    public void aboutShowsTheSyncedContactDataAndEachLinkFiresItsIntent() throws Exception {
        drawerRow(home(), 0);
        // follow returns the activity that the tap started, waiting up to the given milliseconds.
        AboutActivity about = AppHost.follow(5000);
        JsonObject contact = AppHost.api().data().getAsJsonObject("sync").getAsJsonObject("contact");
        List<String> texts = AppHost.texts(about.getWindow().getDecorView());
        for (String field : new String[]{"phone", "email", "address"}) {
            // The text of the whole window is collected, so each contact field only has to appear
            // somewhere in it.
            assertTrue(texts.toString(), texts.contains(contact.get(field).getAsString()));
        }
        // The WebView's last load holds what HtmlHelper built: the montserrat_light font from
        // assets, white text, and the server's about HTML at the end.
        String html = shadowOf((WebView) about.findViewById(R.id.about)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("url('font/montserrat_light.ttf')") && html.contains("color: #FFFFFF")
                && html.endsWith(AppHost.api().data().getAsJsonObject("sync").get("about").getAsString()));

        Intent dial = click(about, R.id.constraint_phone);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + contact.get("phone").getAsString(), dial.getDataString());
        // The chooser wraps the mail intent, so the SENDTO intent is read out of its EXTRA_INTENT.
        Intent mail = click(about, R.id.constraint_email).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + contact.get("email").getAsString(), mail.getDataString());
        Intent map = click(about, R.id.const_address);
        // The address row targets the maps app directly, with the coordinates in the URI.
        assertEquals("com.google.android.apps.maps", map.getComponent().getPackageName());
        assertTrue(map.getDataString(), map.getDataString().contains("query=45.0000000,20.0000000"));
        // icons and names are paired by index. Each icon must open the address the server lists
        // under that social name.
        int[] icons = {R.id.fb, R.id.insta, R.id.yt};
        String[] names = {"facebook", "instagram", "youtube"};
        for (int i = 0; i < icons.length; i++) {
            Intent view = click(about, icons[i]);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(social(contact, names[i]), view.getDataString());
        }
    }

    @Test
    public void contactDialogSendsTheMessageTheServerThenHolds() throws Exception {
        HomeActivity home = home();
        // Messages are held per device uuid, so the count covers this install only.
        String uuid = SharedStorage.getString(home, "uuid", null);
        int before = AppHost.api().contactMessages(uuid).size(); // the app's prefs outlive a test
        ContactDialog dialog = openContact(home);
        fill(dialog, "Ana", "ana@radios.example", "Pustite vise dzeza");
        dialog.getActionBtn().performClick();
        // A successful send closes the dialog.
        AppHost.idleUntil(() -> !dialog.isShowing(), 10000);
        assertEquals(home.getString(R.string.poruka_je_poslata), ShadowToast.getTextOfLatestToast());
        List<JsonObject> held = AppHost.api().contactMessages(uuid);
        assertEquals(before + 1, held.size());
        // The new message is appended, so it sits at the old size.
        JsonObject sent = held.get(before);
        assertEquals("Ana", sent.get("name").getAsString());
        assertEquals("ana@radios.example", sent.get("email").getAsString());
        assertEquals("Pustite vise dzeza", sent.get("message").getAsString());
    }

    @Test
    public void contactDialogRefusesAnEmptyFieldAndABadEmailAndKeepsTheFormWhenTheSendFails() throws Exception {
        HomeActivity home = home();
        String uuid = SharedStorage.getString(home, "uuid", null);
        int before = AppHost.api().contactMessages(uuid).size();
        ContactDialog dialog = openContact(home);
        // With an empty name, the error lands on the name field and nothing is sent.
        fill(dialog, "", "ana@radios.example", "Poruka");
        dialog.getActionBtn().performClick();
        assertEquals(home.getString(R.string.molimo_vas_da_popunite_polje), ((EditText) dialog.findViewById(R.id.name_et)).getError());
        // An address without a dot in its domain must fail the e-mail check.
        fill(dialog, "Ana", "ana@radios", "Poruka");
        dialog.getActionBtn().performClick();
        assertEquals(home.getString(R.string.pogresan_format_email_adrese), ((EditText) dialog.findViewById(R.id.email_et)).getError());
        assertTrue(dialog.isShowing() && dialog.getActionBtn().isEnabled()); // nothing was sent
        assertEquals(before, AppHost.api().contactMessages(uuid).size());

        // With the server down, the send fails. The finally block restarts it even if an assertion
        // fails, so later tests still have it.
        AppHost.stopApi();
        try {
            fill(dialog, "Ana", "ana@radios.example", "Poruka");
            dialog.getActionBtn().performClick();
            String failed = home.getString(R.string.doslo_je_do_greske);
            AppHost.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 10000);
            assertTrue(dialog.isShowing());
            // After a failure, the form stays filled and enabled for another try.
            assertTrue(dialog.findViewById(R.id.message_et).isEnabled() && dialog.getActionBtn().isEnabled());
        } finally {
            AppHost.api();
        }
    }

    @Test
    public void newsAndAnAwardFromTheHomeStripsShowTheServersItems() throws Exception {
        HomeActivity home = home();
        // Taps the image of the first row in the news strip.
        stripRow(home, R.id.recycler_news).performClick();
        NewsActivity news = AppHost.follow(5000);
        TextView newsTitle = news.findViewById(R.id.title);
        AppHost.idleUntil(() -> newsTitle.length() > 0, 10000);
        JsonObject item = AppHost.api().data().getAsJsonArray("news").get(0).getAsJsonObject();
        assertEquals(item.get("title").getAsString(), newsTitle.getText().toString());
        // Fixed text for the first news item's date, in the form the screen shows it.
        assertEquals("12. Mart", ((TextView) news.findViewById(R.id.date)).getText().toString());
        assertEquals("From Monday the morning show starts at 6:00.",
                ((TextView) news.findViewById(R.id.description)).getText().toString().trim());

        stripRow(home, R.id.recycler_awards).performClick();
        AwardsActivity award = AppHost.follow(5000);
        TextView awardTitle = award.findViewById(R.id.title);
        AppHost.idleUntil(() -> awardTitle.length() > 0, 10000);
        JsonObject first = AppHost.api().data().getAsJsonArray("awards").get(0).getAsJsonObject();
        assertEquals(first.get("title").getAsString(), awardTitle.getText().toString());
        assertEquals("Radio S1 won the award for the best radio station of 2023.",
                ((TextView) award.findViewById(R.id.description)).getText().toString().trim());
        LinearLayout channels = award.findViewById(R.id.channel_img);
        assertEquals(3, channels.getChildCount()); // a logo for each of the two channels, then the label
        // The label is slusajte filled with the channel names joined by a comma and a space.
        assertEquals(String.format(award.getString(R.string.slusajte), "Radio S1, Radio S2"),
                ((TextView) channels.getChildAt(2)).getText().toString());
    }

    @Test
    public void aNewsItemOrAnAwardTheServerDoesNotKnowShowsTheErrorToast() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String wrong = app.getString(R.string.something_get_wrong);
        // 999 is taken as an id the server does not know.
        NewsActivity.start(app, 999);
        AppHost.follow(5000);
        AppHost.idleUntil(() -> wrong.equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Without the reset, the award wait could pass on the toast left by the news screen.
        ShadowToast.reset();
        AwardsActivity.start(app, 999);
        AppHost.follow(5000);
        AppHost.idleUntil(() -> wrong.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    private static HomeActivity home() {
        // setup runs the splash through create, start and resume, which leads on to HomeActivity.
        Robolectric.buildActivity(SplashActivity.class).setup();
        HomeActivity home = AppHost.follow(10000);
        RecyclerView awards = home.findViewById(R.id.recycler_awards);
        // Waits for the awards strip to have rows, taken as the sign that home data has arrived.
        // stripRow depends on those rows.
        AppHost.idleUntil(() -> awards.getAdapter() != null && awards.getChildCount() > 0, 10000);
        return home;
    }

    /** Opens the drawer and clicks its row, as the user does. */
    private static void drawerRow(HomeActivity home, int row) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation, so no frames need to run.
        drawer.openDrawer(Gravity.LEFT, false);
        ListView menu = home.findViewById(R.id.navigation_menu);
        // Menu rows exist only once laid out, and the row index must be among them.
        AppHost.idleUntil(() -> drawer.isDrawerOpen(Gravity.LEFT) && menu.getChildCount() > row, 5000);
        // performClick returns true only if a click listener handled the tap.
        assertTrue(menu.getChildAt(row).performClick());
    }

    private static ContactDialog openContact(HomeActivity home) {
        drawerRow(home, 1);
        // Runs pending main-thread work so the dialog is shown before it is looked up.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ContactDialog);
        return (ContactDialog) ShadowDialog.getLatestDialog();
    }

    private static void fill(ContactDialog dialog, String name, String email, String message) {
        ((EditText) dialog.findViewById(R.id.name_et)).setText(name);
        ((EditText) dialog.findViewById(R.id.email_et)).setText(email);
        ((EditText) dialog.findViewById(R.id.message_et)).setText(message);
    }

    private static View stripRow(HomeActivity home, int recycler) {
        // Rows of both strips use news_img, so one helper serves news and awards.
        return ((RecyclerView) home.findViewById(recycler)).getChildAt(0).findViewById(R.id.news_img);
    }

    private static Intent click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        // Each call takes the next intent off the queue, so consecutive clicks each read their
        // own.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertFalse("no intent", next == null);
        return next;
    }

    private static String social(JsonObject contact, String name) {
        for (JsonElement s : contact.getAsJsonArray("social")) {
            if (s.getAsJsonObject().get("name").getAsString().equals(name)) {
                return s.getAsJsonObject().get("address").getAsString();
            }
        }
        // Null when the name is missing, which fails the comparison against a real address.
        return null;
    }
}
