/*
 * Topic subclass that binds subscriptions to the FCM topic named "event".
 */
package com.zalmevia.radios.firebase;

public class EventTopic extends Topic {
    @Override
    protected String getTopic() {
        return "event";
    }
}
