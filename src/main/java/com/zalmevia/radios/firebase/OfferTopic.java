/*
 * Topic subclass that binds subscriptions to the FCM topic named "offer".
 */
package com.zalmevia.radios.firebase;

public class OfferTopic extends Topic {
    @Override
    protected String getTopic() {
        return "offer";
    }
}
