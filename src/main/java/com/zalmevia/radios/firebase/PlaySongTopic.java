/*
 * Topic subclass for the FCM topic "play", one of the two that Topic.refreshAll re-applies.
 */
package com.zalmevia.radios.firebase;

public class PlaySongTopic extends Topic {

    @Override
    protected String getTopic() {
        return "play";
    }
}
