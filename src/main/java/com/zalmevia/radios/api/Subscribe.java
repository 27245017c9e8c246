/*
 * Holds two boolean flags, artist and title, set through the constructor or setters. Subscription
 * carries one of these.
 */
package com.zalmevia.radios.api;

public class Subscribe {
    private boolean artist;
    private boolean title;

    public boolean isArtist() {
        return artist;
    }

    public void setArtist(boolean artist) {
        this.artist = artist;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }

    public Subscribe(boolean artist, boolean title) {
        this.artist = artist;
        this.title = title;
    }
}
