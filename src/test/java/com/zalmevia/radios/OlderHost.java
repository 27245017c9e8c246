package com.zalmevia.radios;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.FileOutputStream;
import java.io.IOException;

import stubs.FeedStandIn;

/**
 * The host's part for the older screens: the feed stand-in on 127.0.0.1:80, where stubs/hosts
 * sends the feed hosts the older code writes (run as root; wrap Maven in flock /tmp/port80.lock),
 * and the older start.
 */
public final class OlderHost {
    private static FeedStandIn feed;

    private OlderHost() {
    }

    /**
     * For @Config(shadows = ...): the platform's ViewAnimator code instead of Robolectric's shadow,
     * whose showNext divides by the child count. radioAct's flipper is static and every radioAct's
     * 8-second timer (AddSchedule) flips it, so a later start with an empty flipper would end there.
     */
    @Implements(ViewAnimator.class)
    public static class PlatformViewAnimator extends ShadowViewGroup {
    }

    /** Starts the feed stand-in once per JVM (the next call after stopFeed() starts it again). */
    public static synchronized FeedStandIn feed() throws IOException {
        if (feed == null) {
            feed = FeedStandIn.start(80);
        }
        return feed;
    }

    public static synchronized void stopFeed() {
        if (feed != null) {
            feed.stop();
            feed = null;
        }
    }

    /** Launches the older start (SplashActivity), follows it to radioAct and waits for the feed's show text. */
    public static radioAct start() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        radioAct radio = AppHost.follow(10000);
        TextView show = radio.findViewById(R.id.radioActEmisija);
        AppHost.idleUntil(() -> show.getText().length() > 0, 10000);
        return radio;
    }

    /** Prints the station and radioAct's texts (current show, current song), and writes target/radioAct.png. */
    public static void print(radioAct radio) {
        View root = radio.getWindow().getDecorView();
        System.out.println("== " + radio.getClass().getName());
        System.out.println("station: " + SplashActivity.radioStanica);
        for (String text : AppHost.texts(root)) {
            System.out.println(text);
        }
        try (FileOutputStream out = new FileOutputStream("target/radioAct.png")) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("picture: target/radioAct.png");
        } catch (Exception | LinkageError e) {
            System.out.println("no picture: " + e);
        }
    }
}
