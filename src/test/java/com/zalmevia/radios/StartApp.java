/*
 * Prints what a start produces rather than asserting anything. current() builds SplashActivity,
 * takes the screen it opens from AppHost.follow and hands it to show(). older() leaves the whole
 * run to OlderHost. show() waits for the screen to fill, prints its class name and texts, and then
 * tries to draw the screen into a PNG under target/.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): Robolectric plays the device. It launches the launcher activity
 * against the API stand-in, follows it to the screen it opens and prints that screen's texts.
 * Not part of `mvn test` (the name matches none of surefire's test patterns).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void server() throws Exception {
        // api() is called here to get the base URL, so the API is running before either test
        // starts.
        System.out.println("API stand-in at " + AppHost.api().baseUrl());
    }

    @Test
    public void current() {
        Robolectric.buildActivity(com.zalmevia.radios.splash.SplashActivity.class).setup();
        show(AppHost.follow(10000));
    }

    /** The older start (SplashActivity to radioAct) against the feed stand-in on port 80 (OlderHost). */
    @Test
    public void older() throws Exception {
        OlderHost.feed();
        OlderHost.print(OlderHost.start());
    }

    private static void show(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // More than three texts is the sign that the screen has taken in its data. A bare layout
        // shows fewer.
        AppHost.idleUntil(() -> AppHost.texts(root).size() > 3, 10000);
        System.out.println("== " + activity.getClass().getName());
        for (String text : AppHost.texts(root)) {
            System.out.println(text);
        }
        try (FileOutputStream out = new FileOutputStream("target/" + activity.getClass().getSimpleName() + ".png")) {
            // The bitmap takes the root's laid-out size. A zero width or height makes createBitmap
            // throw, which is caught below.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("picture: target/" + activity.getClass().getSimpleName() + ".png");
        } catch (Exception | LinkageError e) {
            System.out.println("no picture: " + e);
        }
    }
}
