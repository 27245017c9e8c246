/*
 * Per-topic Firebase Cloud Messaging subscription whose on/off state is kept in SharedStorage
 * under a key derived from the topic name, for example "FIREBASE_SUBSCRIPTIONS::play" for
 * PlaySongTopic. Subclasses supply only the topic name. subscribe and unsubscribe both call
 * Firebase and update the stored flag. refresh reads the flag and replays the matching call, which
 * brings Firebase back in line with the saved choice.
 */
package com.zalmevia.radios.firebase;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zalmevia.radios.utils.LogCat;
import com.zalmevia.radios.utils.SharedStorage;

public abstract class Topic {

    private static final String LOCALE_SEPARATOR = "-";
    private static final String DEVICE_OS = "android";
    // Our supported languages
    private static final String[] LOCALES = {"sr", "en"};
    private static final String SHARED_STORAGE_KEY = "FIREBASE_SUBSCRIPTIONS";

    // Re-applies the stored subscription state of every topic
    public static void refreshAll(Context context) {
        // Only these two topics are refreshed here; other Topic subclasses are not touched by this
        // method.
        Topic[] topics = {
                new RadioS_General(),
                new PlaySongTopic()
        };
        // loop on each available topic
        for (Topic topic : topics) {
            // invoke refresh the topic
            topic.refresh(context);
        }
    }

    public boolean isSubscribed(Context context) {
        // The default is false, so a topic that was never subscribed, or was later unsubscribed,
        // reads as off.
        return SharedStorage.getBoolean(context, getSharedStorageKey(), false);
    }

    public void subscribe(Context context) {
        // subscribeToTopic runs asynchronously, and the flag is stored right away without waiting
        // for its result.
        FirebaseMessaging.getInstance().subscribeToTopic(getTopic());
        LogCat.info("[FCM]", "Subscribed to topic", getTopic());
        SharedStorage.put(context, getSharedStorageKey(), true);
    }

    public void unsubscribe(Context context) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(getTopic());
        LogCat.info("Unsubscribed to topic", getTopic());
        // Removing the key instead of storing false still reads as false through the default in
        // isSubscribed.
        SharedStorage.remove(context, getSharedStorageKey());
    }

    public boolean refresh(Context context) {
        // Returns the stored state after re-sending it to Firebase: true re-subscribes, while
        // false re-unsubscribes and removes a key that is already absent.
        if (isSubscribed(context)) {
            subscribe(context);
            return true;
        }
        else {
            unsubscribe(context);
            return false;
        }
    }

    private String getTranslatedTopic(String locale) {
        return locale + "." + DEVICE_OS + "." + getTopic();
    }

    private String getSharedStorageKey() {
        return SHARED_STORAGE_KEY + "::" + getTopic();
    }

    protected abstract String getTopic();
}
