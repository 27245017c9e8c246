/*
 * Subscribes the device to the "general" and "play" FCM topics, and unsubscribes it from "general"
 * alone.
 */
package com.zalmevia.radios.firebase.push;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

public class ChangeStateOfNotification {

    /**
     * Both requests start at once and finish independently; only success is logged, since no
     * failure listener is attached to either.
     */
    public static void subscribeToTopic(){
        FirebaseMessaging.getInstance().subscribeToTopic("general")
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d("Firebase message", "Success");
                    }
                });

        FirebaseMessaging.getInstance().subscribeToTopic("play")
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d("Subscribe on song!!!", "success");
                    }
                });
    }

    /**
     * The "play" subscription stays in place after this call, and the request's outcome is not
     * observed.
     */
    public static void unsubscribeTopic(){
        FirebaseMessaging.getInstance().unsubscribeFromTopic("general");
    }
}
