/*
 * Topic subclass that binds subscriptions to the FCM topic named "news".
 */
package com.zalmevia.radios.firebase;

public class NewsTopic extends Topic {

        @Override
        protected String getTopic() {
            return "news";
        }
}
