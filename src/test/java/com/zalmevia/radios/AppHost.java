/*
 * Static helpers that the Robolectric test classes share. api() starts the ApiStandIn server once
 * per JVM, keeps its port across stops, and points the app at it through system properties read
 * when the app builds Retrofit. Network answers arrive on other threads, so idleUntil alternates
 * main-looper idling with short real sleeps until a condition holds or a timeout passes, and
 * follow builds on it to launch whichever activity the app asked for. freshProcess resets the
 * statics and preferences a new process would start with.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.ApiStandIn;

import static org.robolectric.Shadows.shadowOf;

/** The host's part in tests and in the start command: the API stand-in, the main looper, started activities. */
public final class AppHost {
    /**
     * Null until the first api() call and again after stopApi(); it is static, so every test class
     * in the JVM shares it.
     */
    private static ApiStandIn api;
    /**
     * The port of the last server started, reused after stopApi so an app already built against it
     * still reaches the server.
     */
    private static int port;

    private AppHost() {
    }

    /** Starts the API stand-in once and points the app at it (read when RadioSApplication builds Retrofit). */
    public static synchronized ApiStandIn api() throws IOException {
        if (api == null) {
            // a restart keeps the port: the app's Retrofit was built with it
            api = ApiStandIn.start(port);
            port = api.port();
        }
        // Set on every call, not only on the first start, so the properties hold again even if
        // something changed them in between.
        System.setProperty("radios.api.url", api.baseUrl());
        // As on a device: Retrofit hands its callbacks to the main looper only on "Dalvik".
        System.setProperty("java.vm.name", "Dalvik");
        return api;
    }

    /** Stops the API stand-in (the next api() starts it again, with its data file's state). */
    public static synchronized void stopApi() {
        // Calling stopApi when no server is running does nothing.
        if (api != null) {
            api.stop();
            api = null;
        }
    }

    /** A fresh process: the player's statics and the preferences as on a first start. */
    public static void freshProcess() {
        com.zalmevia.radios.mediaplayer.MediaPlayerService.serviceStarted = false;
        com.zalmevia.radios.mediaplayer.MediaPlayerService.isStartedPlayer = false;
        com.zalmevia.radios.application.RadioSApplication.syncPOJOModel = null;
        // commit() writes synchronously, so the next activity built reads empty preferences.
        com.zalmevia.radios.utils.SharedStorage.getEditor(RuntimeEnvironment.getApplication()).clear().commit();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis) {
        // Uses wall-clock time, not looper time, so the timeout counts real waiting while other
        // threads answer.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // The looper is idled before each check, so the condition is tested at least once even
            // with a zero timeout.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short sleep gives network threads time to post their results before the next
                // idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity the app starts, and starts it as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(long timeoutMillis) {
        // A one-element array lets the lambda store the intent, since a lambda can only capture
        // effectively final locals. getNextStartedActivity also removes the intent, so each call
        // follows a new start.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMillis);
        try {
            // The cast is unchecked: a caller expecting a different activity type only fails with
            // a ClassCastException at the assignment.
            Class<T> type = (Class<T>) Class.forName(next[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is INVISIBLE or GONE hides its whole subtree; only the given view's own
        // visibility is checked, not that of its ancestors.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are walked depth-first in index order, which gives layout order.
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
