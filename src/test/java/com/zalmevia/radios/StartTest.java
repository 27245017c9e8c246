/*
 * Checks the normal start from end to end, and the pieces that start leans on. The splash runs
 * against the API from AppHost, opened once in server(), and its results are read back from the
 * Home views and from SharedStorage. The failed-sync test stops that API and reopens it in
 * finally, because this class has no per-test reset. Details and Main are bare subclasses that
 * only supply header data, so the header and back handling of the two base activities can run
 * without a real screen.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmevia.radios.api.models.HomePOJOModel;
import com.zalmevia.radios.application.RadioSApplication;
import com.zalmevia.radios.base_activity.DetailsBaseActivityActivity;
import com.zalmevia.radios.base_activity.HeaderOptions;
import com.zalmevia.radios.base_activity.HomeBaseActivity;
import com.zalmevia.radios.home.HomeActivity;
import com.zalmevia.radios.splash.SplashActivity;
import com.zalmevia.radios.utils.LogCat;
import com.zalmevia.radios.utils.SharedStorage;
import com.zalmevia.radios.views.NoInternetConnectionDialog;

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
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        AppHost.api();
    }

    @Test
    public void splashSyncsAndOpensHomeWithTheServersChannelsNewsAndAwards() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RadioSApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The uuid is stored during the splash's own setup, before Home opens.
        assertNotNull(SharedStorage.getString(splash, "uuid", null));
        HomeActivity home = AppHost.follow(10000);
        RecyclerView channels = home.findViewById(R.id.recycler_channel);
        RecyclerView awards = home.findViewById(R.id.recycler_awards);
        // Adapters stay null until the data arrives. The counts, 3 channels and 2 awards, are what
        // the API's data holds.
        AppHost.idleUntil(() -> channels.getAdapter() != null && channels.getAdapter().getItemCount() == 3
                && awards.getAdapter() != null && awards.getAdapter().getItemCount() == 2, 10000);
        List<String> texts = AppHost.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("New morning show on Radio S1") && texts.contains("Folk evening live"));
        // the grid is kept for the next start
        String cached = SharedStorage.getString(home, "channels_for_home", "");
        assertTrue(cached, cached.contains("Radio S1") && cached.contains("Radio S3"));
        // the sync is kept for About and Settings
        assertEquals(AppHost.api().data().getAsJsonObject("sync").getAsJsonObject("contact").get("phone").getAsString(),
                SharedStorage.getSerializableSync(home, "sync", null).getSync().getContact().getPhone());

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opened without animation, but the wait still confirms the drawer's state.
        drawer.openDrawer(Gravity.LEFT, false);
        AppHost.idleUntil(() -> drawer.isDrawerOpen(Gravity.LEFT), 5000);
        List<String> menu = AppHost.texts(home.findViewById(R.id.nav_view));
        // The version line is the app_verzija format filled with 3.2.7, the version the app
        // reports.
        assertTrue(menu.toString(), menu.contains(home.getString(R.string.o_nama))
                && menu.contains(home.getString(R.string.podesavanja)) && menu.contains(home.getString(R.string.alarm))
                && menu.contains(String.format(home.getString(R.string.app_verzija), "3.2.7")));
    }

    @Test
    public void aFailedSyncEndsInTheNoInternetDialog() throws Exception {
        AppHost.stopApi();
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            AppHost.follow(10000);
            AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NoInternetConnectionDialog, 10000);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            List<String> texts = AppHost.texts(dialog.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains(dialog.getContext().getString(R.string.pokusaj_ponovo)));
        } finally {
            // Done in finally, so a failed assertion cannot leave the API stopped for the tests
            // that follow.
            AppHost.api();
        }
    }

    @Test
    public void channelsThatAreEqualAreOneInAHashSet() {
        // Channels is an inner class, so its instances are created through a HomePOJOModel.
        HomePOJOModel model = new HomePOJOModel(null);
        Set<HomePOJOModel.Channels> set = new HashSet<>();
        set.add(model.new Channels(3, "/s1.png", "/s1w.png", null, "#1e88e5", "Radio S1", "rtsp://a"));
        // This differs from the first only in letter case and in the last argument. The set
        // keeping one shows that equals and hashCode treat the two as the same.
        set.add(model.new Channels(3, "/S1.png", "/s1w.png", null, "#1E88E5", "RADIO S1", "rtsp://b"));
        assertEquals(1, set.size());
    }

    @Test
    public void logCatStartsOnAManifestWithoutMetaData() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Removes the manifest's meta-data, so that init runs with null metaData.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        Field level = LogCat.class.getDeclaredField("mDebugLevel");
        level.setAccessible(true);
        // Set to -1 first, so the 0 asserted below must have been written by init and not left
        // over from before.
        level.setInt(null, -1);
        LogCat.init(app);
        assertEquals(0, level.getInt(null));
    }

    /** The two header frames, each with one option declared hidden (the screen is set in the test). */
    public static class Details extends DetailsBaseActivityActivity {
        @Override
        protected int getHeaderTitle() {
            return R.string.radio_s;
        }

        @Override
        protected HeaderOptions[] getHeaderOptions() {
            // One option, declared with visibility View.GONE. The test expects it to stay hidden
            // on screen.
            return new HeaderOptions[]{new HeaderOptions(R.drawable.ic_launcher, null, View.GONE)};
        }
    }

    public static class Main extends HomeBaseActivity {
        @Override
        protected HeaderOptions[] getHeaderOptions() {
            // A Details is built only to borrow its array. It is never created as an activity.
            return new Details().getHeaderOptions();
        }
    }

    @Test
    public void theHeaderFramesAskForASecondBackAndHideTheOptionDeclaredHidden() {
        for (Class<? extends Activity> type : Arrays.asList(Details.class, Main.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).create();
            // A bare View becomes the content between create and start. headerOptions is still
            // looked up afterwards.
            controller.get().setContentView(new View(controller.get()));
            Activity screen = controller.start().resume().get();
            ViewGroup options = screen.findViewById(R.id.headerOptions);
            assertEquals(type.getName(), View.GONE, options.getChildAt(0).getVisibility());
            // The first back press only shows the toast. The screen must not finish.
            screen.onBackPressed();
            assertEquals(screen.getString(R.string.please_click_back_again_to_exit), ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
        }
    }
}
