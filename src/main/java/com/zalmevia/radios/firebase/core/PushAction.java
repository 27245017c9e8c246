/*
 * Carries a push action name and optional parameter from a notification tap into the app, and
 * keeps the active one in shared storage. createPendingIntent packs it as a serializable extra
 * into a one-shot intent for SplashActivity. fromActivityIntent reads it back and registers it as
 * "action:param" text, which getActive rebuilds until clear removes it.
 */
package com.zalmevia.radios.firebase.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.zalmevia.radios.splash.SplashActivity;
import com.zalmevia.radios.utils.SharedStorage;

import java.io.Serializable;

public class PushAction implements Serializable {
    public final static String INTENT_KEY = "com.zalmevia.radios.firebase.push::PushAction::INTENT_KEY";
    public final static String SHARED_STORAGE_KEY = "com.zalmevia.radios.firebase.push::PushAction::SHARED_STORAGE_KEY";

    private String action;
    private String param;

    public PushAction(String action) {
        this(action, null);
    }

    public PushAction(String action, String param) {
        this.action = action;
        this.param  = param;
    }

    public static PendingIntent createPendingIntent(Context context, Class<?> target, String action, String param) {
        Intent intent = new Intent(context, SplashActivity.class);

        PushAction data = new PushAction(action, param);

        intent.putExtra(
               PushAction.INTENT_KEY,
               data
        );

        // unique action keeps each pending intent distinct
        intent.setAction(Long.toString(System.currentTimeMillis()));
        intent.putExtra("test", "123123123123123123");

        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    public static PushAction fromActivityIntent(Activity activity) {
        // Returns null when the launching intent has no such extra; only a found action replaces
        // the stored one.
        PushAction data = ((PushAction) activity.getIntent().getSerializableExtra(PushAction.INTENT_KEY));

        if (data != null) {
            data.register(activity);
        }

        return data;
    }

    public void register(Context context) {
        SharedStorage.put(context, SHARED_STORAGE_KEY, serialize());
    }

    public static void clear(Context context) {
        SharedStorage.remove(context, SHARED_STORAGE_KEY);
    }

    public static PushAction getActive(Context context) {
        String serialized = SharedStorage.getString(context, SHARED_STORAGE_KEY, null);
        return unserialize(serialized);
    }

    private String serialize() {
        // A null param is written as the text "null" and so comes back from getActive as that
        // text, not as null.
        return action + ":" + param;
    }

    private static PushAction unserialize(String str) {
        PushAction data = null;

        if (str != null) {
            // For example "news:42" splits into two parts and yields news with 42. "news:" drops
            // its trailing empty part, and text with an extra ':' splits into more parts, so both
            // give null.
            String[] p = str.split(":");

            if (p.length == 2) {
                data = new PushAction(p[0], p[1]);
            }
        }

        return data;
    }

    public String getAction() {
        return action;
    }

    public String getParam() {
        return param;
    }

    @NonNull
    @Override
    public String toString() {
        return "Push action: " + serialize();
    }
}
