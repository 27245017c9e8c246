/*
 * Topic for the FCM topic "all", whose subscription flag is stored under "FCM::TOPIC::all".
 */
package com.zalmevia.radios.firebase.topic;

import com.zalmevia.radios.firebase.core.Topic;

/**
 * The "all" messaging topic.
 */
public class All extends Topic {
    @Override
    public String defineTopicTitle() {
        return "all";
    }
}
