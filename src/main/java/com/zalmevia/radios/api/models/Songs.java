/*
 * Records a song's artist and title, a channel id and a subscribed flag, as a Serializable value
 * with a getter and setter for each field.
 */
package com.zalmevia.radios.api.models;

import java.io.Serializable;

public class Songs implements Serializable {

    private String artist;
    private String title;
    private int channelID;
    private boolean subscribed;

    public Songs(String artist, String title, int channelID, boolean subscribed) {
        this.artist = artist;
        this.title = title;
        this.channelID = channelID;
        this.subscribed = subscribed;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /**
     * The setter's name differs from both the field and the getter, but it writes the same
     * subscribed flag that isSubscribed returns.
     */
    public void setSubscribe(boolean subscribe) {
        this.subscribed = subscribe;
    }
}
