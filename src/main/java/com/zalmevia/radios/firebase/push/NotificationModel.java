/*
 * Immutable value holding a notification's title, body, and integer vibrate and sound settings,
 * all fixed in the constructor.
 */
package com.zalmevia.radios.firebase.push;

import androidx.annotation.NonNull;

public class NotificationModel {
    private final String title;
    private final String body;
    private final int vibrate;
    private final int sound;

    public NotificationModel(String title, String body, int vibrate, int sound) {
        this.title = title;
        this.body = body;
        this.vibrate = vibrate;
        this.sound = sound;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public int getVibrate() {
        return vibrate;
    }

    public int getSound() {
        return sound;
    }


    @NonNull
    @Override
    public String toString() {
        // Leaves out vibrate and sound, e.g. "Hi : Welcome"; a null title or body prints as
        // "null".
        return getTitle() + " : " + getBody();
    }
}
