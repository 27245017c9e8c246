/*
 * Logs each event to Firebase Analytics, using the key as the event name and putting the value in
 * a "value" bundle entry. The metadata is ignored.
 */
package com.zalmevia.radios.content.events;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseEvent implements Event {

    private static FirebaseEvent firebaseEvent;
    private FirebaseAnalytics firebaseAnalytics;

    public static FirebaseEvent getInstance(){
        if (firebaseEvent == null)
            firebaseEvent = new FirebaseEvent();

        return firebaseEvent;
    }

    @Override
    public void init(Context context) {
        // send uses this instance, so init must run first or send fails on a null reference.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void send(String key, String value, Object metadata) {
        Bundle bundle = new Bundle();
        bundle.putString("value", value);
        firebaseAnalytics.logEvent(key, bundle);
    }
}
