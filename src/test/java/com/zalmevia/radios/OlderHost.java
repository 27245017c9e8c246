/*
 * Test support for the older app start. It runs a FeedStandIn on port 80 that is shared across
 * Robolectric sandboxes, launches SplashActivity and waits on radioAct until its show line has
 * text, then prints that screen's texts and saves a PNG of it. feed() and stopFeed() coordinate
 * through a Runnable stored in the JVM's system properties, so only the sandbox whose stopper is
 * registered there stops the running server. Tests call feed() before start() so the screen finds
 * a server, and they list PlatformViewAnimator in @Config shadows.
 */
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
    // Robolectric loads this class once per sandbox (per SDK and test configuration), so its static
    // fields are per sandbox while port 80 is per JVM. The stand-in holding the port is kept
    // JVM-wide as its stopper in the system properties (a non-String value: string views of the
    // properties leave it out); a sandbox that finds another's there stops it and starts its own.
    private static final String OWNER = "radios.feed.owner";
    /**
     * This sandbox's server. It is null before the first feed() and after stopFeed().
     */
    private static FeedStandIn feed;
    /**
     * The Runnable this sandbox registered under OWNER when it started feed. It is compared by
     * identity with the property to tell whether this sandbox still holds port 80.
     */
    private static Runnable stopper;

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

    /** Starts the feed stand-in once (again after stopFeed(), or after another sandbox took port 80). */
    public static synchronized FeedStandIn feed() throws IOException {
        Object owner = System.getProperties().get(OWNER);
        // Restarts when this sandbox has started nothing, or when the registered stopper is not
        // ours because another sandbox started its own. In that case our feed no longer holds the
        // port.
        if (feed == null || owner != stopper) {
            // Stops whichever server holds port 80, including an earlier one of this sandbox, so
            // that the bind in FeedStandIn.start(80) can succeed.
            if (owner instanceof Runnable) {
                ((Runnable) owner).run();
            }
            FeedStandIn started = FeedStandIn.start(80);
            feed = started;
            // A fresh method reference is made on each start, so the identity check against the
            // property tells this start apart from every earlier one.
            stopper = started::stop;
            System.getProperties().put(OWNER, stopper);
        }
        return feed;
    }

    public static synchronized void stopFeed() {
        // Stops and unregisters only when this sandbox owns the port. Otherwise another sandbox's
        // server keeps running and only the local reference is dropped, so the next feed() starts
        // again.
        if (feed != null && System.getProperties().get(OWNER) == stopper) {
            feed.stop();
            System.getProperties().remove(OWNER);
        }
        feed = null;
    }

    /** Launches the older start (SplashActivity), follows it to radioAct and waits for the feed's show text. */
    public static radioAct start() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        radioAct radio = AppHost.follow(10000);
        TextView show = radio.findViewById(R.id.radioActEmisija);
        // The show line stays empty until the feed's answer has been applied, so reading it
        // earlier would see no text.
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
        // The path is relative to the working directory, so the file lands in target only when the
        // tests run from the module root.
        try (FileOutputStream out = new FileOutputStream("target/radioAct.png")) {
            // The decor view must already be laid out: a zero width or height makes createBitmap
            // throw, and the catch turns that into a "no picture" line.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("picture: target/radioAct.png");
        } catch (Exception | LinkageError e) {
            System.out.println("no picture: " + e);
        }
    }
}
