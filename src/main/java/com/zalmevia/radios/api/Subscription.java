/*
 * Plain data holder that pairs a channel ID with artist and title strings and a Subscribe set of
 * flags. Every field has a getter and a setter, and nothing is validated, so any value, null
 * included, is stored as given.
 */
package com.zalmevia.radios.api;

public class Subscription {

    private long channelID;
    private String artist;
    private String title;
    private Subscribe subscribe;

    public Subscription(long channelID, String artist, String title, Subscribe subscribe) {
        this.channelID = channelID;
        this.artist = artist;
        this.title = title;
        this.subscribe = subscribe;
    }

    public long getChannelID() {
        return channelID;
    }

    public void setChannelID(long channelID) {
        this.channelID = channelID;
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

    public Subscribe getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(Subscribe subscribe) {
        this.subscribe = subscribe;
    }
}
