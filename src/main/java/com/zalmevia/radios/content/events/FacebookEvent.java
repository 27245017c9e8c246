/*
 * A Facebook back end whose init and send bodies are empty, so events routed to it through
 * EventBuilder record nothing. Like the other back ends, it keeps one shared instance.
 */
package com.zalmevia.radios.content.events;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

public class FacebookEvent implements Event {

    private AppEventsLogger appEventsLogger;

    private static FacebookEvent facebookEvent;

    public static FacebookEvent getInstance(){
        if (facebookEvent == null)
            facebookEvent = new FacebookEvent();

        return facebookEvent;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void send(String key, String value, Object metadata) {

    }
}
