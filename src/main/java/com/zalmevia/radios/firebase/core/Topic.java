/*
 * Base class for one FCM topic, with the subscription choice kept as a boolean in shared storage
 * under "FCM::TOPIC::" plus the title the subclass defines. subscribe and unsubscribe write that
 * flag first, then send the request to Firebase without reading its result.
 */
package com.zalmevia.radios.firebase.core;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zalmevia.radios.utils.LogCat;
import com.zalmevia.radios.utils.SharedStorage;

public abstract class Topic {
    public boolean isSubscribed(Context context) {
        return SharedStorage.getBoolean(context, getSharedStorageKey(), false);
    }

    public void subscribe(Context context) {
        SharedStorage.put(context, getSharedStorageKey(), true);

        FirebaseMessaging.getInstance().subscribeToTopic(defineTopicTitle());

        LogCat.info("[FCM]", "Topic", "subscribed to", defineTopicTitle());
    }

    public void unsubscribe(Context context) {
        SharedStorage.put(context, getSharedStorageKey(), false);

        FirebaseMessaging.getInstance().unsubscribeFromTopic(defineTopicTitle());

        LogCat.info("[FCM]", "Topic", "unsubscribed from", defineTopicTitle());
    }

    public boolean refresh(Context context) {
        // Re-sends the stored choice to Firebase; a missing flag reads as false, so refresh
        // unsubscribes and returns false.
        if (isSubscribed(context)) {
            subscribe(context);
            return true;
        } else {
            unsubscribe(context);
            return false;
        }
    }

    public abstract String defineTopicTitle();

    private String getSharedStorageKey() {
        return "FCM::TOPIC::" + defineTopicTitle();
    }
}
