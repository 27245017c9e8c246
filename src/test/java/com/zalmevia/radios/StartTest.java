package com.zalmevia.radios;

import android.app.Activity;

import com.zalmevia.radios.application.RadioSApplication;
import com.zalmevia.radios.home.HomeActivity;
import com.zalmevia.radios.splash.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertTrue;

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
        HomeActivity home = AppHost.follow(10000);
        List<String>[] texts = new List[1];
        AppHost.idleUntil(() -> (texts[0] = AppHost.texts(home.getWindow().getDecorView())).size() > 3, 10000);
        System.out.println(texts[0]);
    }
}
