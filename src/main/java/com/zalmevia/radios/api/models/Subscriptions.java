/*
 * Both lists hold Songs entries, artists as well as songs, so one type serves both; the lists are
 * stored as passed, without copying.
 */
package com.zalmevia.radios.api.models;

import java.io.Serializable;
import java.util.List;

/**
 * The songs and artists lists of subscriptions, read from subscriptions and sent to
 * subscription. The constructor takes the artist list first and the song list second.
 */
public class Subscriptions implements Serializable {

    private List<Songs> artists;
    private List<Songs> songs;

    public Subscriptions(List<Songs> artists, List<Songs> songs) {
        this.artists = artists;
        this.songs = songs;
    }

    public List<Songs> getArtists() {
        return artists;
    }

    public List<Songs> getSongs() {
        return songs;
    }
}
