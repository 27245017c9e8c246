/*
 * Drives SplashActivity and the app's other start screens under Robolectric against the API that
 * AppHost serves. Each case edits the JSON of its sync answer before the activity is built,
 * because the splash syncs during setup(). Dialogs are found through ShadowDialog's list of shown
 * dialogs, and AppHost.follow and idleUntil wait, within a limit of 10000, for the next started
 * screen or for a condition. restoreData stops and restarts the API after every test;
 * theKeptSyncWithItsUpdateSerializes expects the unedited update 3.2.7, so that restart must drop
 * the edits sync() made.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zalmevia.radios.app_update.SemanticVersion;
import com.zalmevia.radios.channel.ChannelActivity;
import com.zalmevia.radios.home.HomeActivity;
import com.zalmevia.radios.shared_screens.awards.AwardsActivity;
import com.zalmevia.radios.shared_screens.news.NewsActivity;
import com.zalmevia.radios.splash.NewVersionDialog;
import com.zalmevia.radios.splash.SplashActivity;
import com.zalmevia.radios.splash.SyncPOJOModel;
import com.zalmevia.radios.utils.SharedStorage;
import com.zalmevia.radios.views.NoInternetConnectionDialog;
import com.zalmevia.radios.views.PermissionForHuawei;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the start shows instead of Home: block screen, update, no internet, the Huawei prompt. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @BeforeClass
    public static void server() throws Exception {
        // Called once before any test, so the first splash in the class already has an API to sync
        // against.
        AppHost.api();
    }

    @After
    public void restoreData() throws Exception {
        // The API is stopped before api() is called again, and that restart is what resets the
        // data. It also brings back the API for tests that stopped it themselves, such as the
        // offline ones.
        AppHost.stopApi();
        AppHost.api();
    }

    @Test
    public void aBlockScreenShowsTheServersHtmlAndGoesNoFurther() throws Exception {
        // The value is passed as JSON, so the HTML is a quoted JSON string. The test checks that
        // the WebView gets that string unquoted.
        sync("block_screen", "\"<h1>Closed for maintenance</h1>\"");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        RelativeLayout holder = splash.findViewById(R.id.splash_holder);
        // The WebView appears as the last child of splash_holder once the sync answer arrives, so
        // the wait looks at the last child rather than at a fixed index.
        AppHost.idleUntil(() -> holder.getChildAt(holder.getChildCount() - 1) instanceof WebView, 10000);
        WebView web = (WebView) holder.getChildAt(holder.getChildCount() - 1);
        assertEquals("<h1>Closed for maintenance</h1>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals(View.GONE, splash.findViewById(R.id.logo).getVisibility());
        // With no started activity and a splash that is not finishing, the block screen is proven
        // to end the start: Home is never launched.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void aForcedNewerVersionOffersOnlyTheStore() throws Exception {
        // 9.9.9 is above the app's own 3.2.7, so the dialog shows. With forced true, its close
        // button is GONE and only the store button is left.
        sync("update", "{\"version\":\"9.9.9\",\"message\":\"Please update\",\"forced\":true}");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = dialogOf(NewVersionDialog.class);
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("Please update"));
        assertEquals(View.GONE, dialog.findViewById(R.id.btnCloseDialog).getVisibility());
        dialog.findViewById(R.id.dialog_btn).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zalmevia.radios", store.getDataString());
        assertTrue(splash.isFinishing());
        // This second null proves that the store intent was the only launch, and that Home was not
        // opened as well.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anOptionalNewerVersionCanBeClosedAndTheAppGoesOnToHome() throws Exception {
        // 3.3.0 beats 3.2.7 on the middle number. With forced false, the dialog can be closed.
        sync("update", "{\"version\":\"3.3.0\",\"message\":\"New look\",\"forced\":false}");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = dialogOf(NewVersionDialog.class);
        // Nothing is launched while the optional dialog waits. Home follows only the close click.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnCloseDialog).getVisibility());
        dialog.findViewById(R.id.btnCloseDialog).performClick();
        assertTrue(AppHost.follow(10000) instanceof HomeActivity);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anOlderOrUnparsableVersionGoesStraightOnEvenWhenForced() throws Exception {
        // "3.2.6" is below 3.2.7 and "three" cannot be parsed. Either way, no dialog is shown
        // despite forced true. The second round rewrites "update" in the same data, and the list
        // of shown dialogs must still be empty.
        for (String version : new String[]{"3.2.6", "three"}) {
            sync("update", "{\"version\":\"" + version + "\",\"message\":\"m\",\"forced\":true}");
            Robolectric.buildActivity(SplashActivity.class).setup();
            assertTrue(version, AppHost.follow(10000) instanceof HomeActivity);
            assertTrue(version, ShadowDialog.getShownDialogs().isEmpty());
        }
    }

    @Test
    public void semanticVersionsCompareByNumbersOnly() throws Exception {
        // The leading v is dropped and the suffix is kept in toString. The suffix plays no part in
        // compareTo, so 1.10.0-beta is SAME as 1.10.0.
        SemanticVersion v = SemanticVersion.parse("v1.10.0-beta");
        assertEquals("1.10.0-beta", v.toString());
        // Parts compare as numbers: 10 > 9 gives GREATER, where comparing the text would put 1.10
        // below 1.9.
        assertEquals("GREATER", compare(v, "1.9.0"));
        assertEquals("LESSER", compare(v, "2.0.0"));
        assertEquals("SAME", compare(v, "1.10.0"));
        // The first differing part decides: 2 > 1 wins over 99 > 0.
        assertEquals("GREATER", compare(SemanticVersion.parse("2.0.0"), "1.99.99"));
        assertEquals("LESSER", compare(SemanticVersion.parse("1.10.1"), "1.10.2"));
        Context app = RuntimeEnvironment.getApplication();
        // SAME here shows that the running app reports version 3.2.7, with the -rc1 suffix
        // ignored.
        assertEquals("SAME", String.valueOf(SemanticVersion.parse("3.2.7-rc1").compareToCurrentAppVersion(app)));
        // Two parts, four parts, a leading x and the empty string must all throw. The type is
        // checked by simple name only.
        for (String bad : new String[]{"1.2", "1.2.3.4", "x1.2.3", ""}) {
            Exception e = assertThrows(bad, Exception.class, () -> SemanticVersion.parse(bad));
            assertEquals("SemanticVersionCannotBeParsed", e.getClass().getSimpleName());
        }
    }

    @Test
    public void offlineTheSplashOffersRetryWhichReachesHomeOnceTheServerAnswers() throws Exception {
        // Two failures are set up together: there is no active network, and the API is stopped.
        offline();
        AppHost.stopApi();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog first = dialogOf(NoInternetConnectionDialog.class);
        assertEquals(View.VISIBLE, first.findViewById(R.id.btnCloseDialog).getVisibility());
        first.findViewById(R.id.dialog_btn).performClick();
        // A retry that fails again puts a different dialog on top. Waiting for latest() to change
        // proves the retry ran, and the null that follows shows it started nothing.
        AppHost.idleUntil(() -> latest() != first, 10000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Only the API comes back. The network info set by offline() stays null for the second
        // retry.
        AppHost.api();
        latest().findViewById(R.id.dialog_btn).performClick();
        assertTrue(AppHost.follow(10000) instanceof HomeActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineHomeChannelNewsAndAwardsOfferRetryThatLoadsOnceTheServerAnswers() throws Exception {
        offline();
        AppHost.stopApi();
        // Each failedStart waits for its own dialog before the next screen starts. So dialogs[i]
        // below belongs to screens[i].
        Activity[] screens = {failedStart(c -> HomeActivity.start(c)),
                failedStart(c -> ChannelActivity.start(c, 2, "#1e88e5", null, false)),
                failedStart(c -> NewsActivity.start(c, 1)), failedStart(c -> AwardsActivity.start(c, 2))};
        Dialog[] dialogs = ShadowDialog.getShownDialogs().toArray(new Dialog[0]);
        assertEquals(4, dialogs.length);
        // The text each screen shows once loaded, in the same order as screens.
        String[] texts = {"Folk evening live", "Radio S2", "New morning show on Radio S1", "Golden microphone"};
        AppHost.api();
        for (int i = 0; i < 4; i++) {
            // The text must be absent before the retry, so that finding it later proves the retry
            // loaded it.
            assertFalse(texts[i], AppHost.texts(screens[i].getWindow().getDecorView()).contains(texts[i]));
            dialogs[i].findViewById(R.id.dialog_btn).performClick();
        }
        // All four retries are clicked first, then each screen is waited on in turn, so the loads
        // can run at the same time.
        for (int i = 0; i < 4; i++) {
            View root = screens[i].getWindow().getDecorView();
            String text = texts[i];
            AppHost.idleUntil(() -> AppHost.texts(root).contains(text), 10000);
        }
    }

    @Test
    public void aHuaweiPhoneIsOfferedProtectedAppsUntilTheUserTicksDoNotShowAgain() throws Exception {
        // The prompt is tested with both a HUAWEI manufacturer and a resolvable intent for
        // ProtectActivity in place.
        ShadowBuild.setManufacturer("HUAWEI");
        ResolveInfo protect = new ResolveInfo();
        protect.activityInfo = new ActivityInfo();
        protect.activityInfo.packageName = "com.huawei.systemmanager";
        protect.activityInfo.name = "com.huawei.systemmanager.optimize.process.ProtectActivity";
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent().setClassName(protect.activityInfo.packageName, protect.activityInfo.name), protect);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.follow(10000);
        Dialog prompt = latest();
        // The dialog is passed as the message, so a failure shows which dialog was on top instead.
        assertTrue(String.valueOf(prompt), prompt instanceof PermissionForHuawei && prompt.isShowing());
        assertTrue(AppHost.texts(prompt.getWindow().getDecorView()).contains(app.getString(R.string.permisije)));
        // The box is ticked before closing, so the choice is kept for the second start below.
        prompt.findViewById(R.id.check_box).performClick();
        prompt.findViewById(R.id.btnCloseDialog).performClick();
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.follow(10000);
        assertFalse(prompt.isShowing());
        // Across both starts, only the first prompt was ever shown. The second splash showed no
        // dialog at all.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aSyncAnswerWithoutItsSyncGoesOnToHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // what Gson makes of the answer {} or {"sync":null}
        splash.onFinish(new SyncPOJOModel(null));
        assertTrue(AppHost.follow(10000) instanceof HomeActivity);
    }

    @Test
    public void theKeptSyncWithItsUpdateSerializes() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.follow(10000);
        // The splash keeps its sync model under the key "sync", with the update version as a
        // parsed SemanticVersion.
        SyncPOJOModel sync = SharedStorage.getSerializableSync(RuntimeEnvironment.getApplication(), "sync", null);
        assertEquals("3.2.7", sync.getSync().getVersionUpdate().getVersion().toString());
        // writeObject throws NotSerializableException if any object the model holds, down to the
        // version, is not Serializable.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(sync);
    }

    private static void sync(String key, String json) throws Exception {
        // The text is parsed as JSON, so callers pass quoted strings or objects. Malformed text
        // throws here, before the API is touched.
        JsonElement value = JsonParser.parseString(json);
        // JsonObject.add replaces any value already under the key. The edit takes effect for the
        // next sync request.
        AppHost.api().data().getAsJsonObject("sync").add(key, value);
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes getActiveNetworkInfo return null for the app.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static String compare(SemanticVersion v, String other) throws Exception {
        // Returns the comparison result as text, such as GREATER, LESSER or SAME.
        return String.valueOf(v.compareTo(SemanticVersion.parse(other)));
    }

    private static Dialog latest() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Gives null when no dialog was shown. The last entry is the most recently shown dialog.
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    private static Dialog dialogOf(Class<? extends Dialog> type) {
        // Only the newest dialog counts, and it must be showing. An earlier dialog of the same
        // type hidden under a newer one does not satisfy the wait.
        AppHost.idleUntil(() -> type.isInstance(latest()) && latest().isShowing(), 10000);
        return latest();
    }

    /** Starts a screen through the app's own starter and waits for its no-internet dialog. */
    private static Activity failedStart(Consumer<Context> start) {
        // The count is taken before the start, so the wait needs a dialog from this screen and not
        // one left by an earlier screen.
        int shown = ShadowDialog.getShownDialogs().size();
        start.accept(RuntimeEnvironment.getApplication());
        Activity screen = AppHost.follow(10000);
        AppHost.idleUntil(() -> ShadowDialog.getShownDialogs().size() > shown, 10000);
        dialogOf(NoInternetConnectionDialog.class);
        // The screen must stay open behind the dialog, so a retry has something to fill.
        assertFalse(screen.isFinishing());
        return screen;
    }
}
