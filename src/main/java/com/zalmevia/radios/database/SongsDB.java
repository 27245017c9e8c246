/*
 * Room entity for one song reminder row.
 */
package com.zalmevia.radios.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stored reminder: an artist and a song on a channel. allSongs marks a reminder for every
 * song of the artist.
 */
@Entity
public class SongsDB {

    /**
     * 0 lets the database assign the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String artist;
    private String song;
    private boolean allSongs;
    /**
     * Stored as a plain int column. No relation to another table is declared here.
     */
    private int channelId;

    /**
     * Room reads rows back through this constructor, so the parameter names must stay equal to the
     * field names.
     */
    public SongsDB(int id, String artist, String song, boolean allSongs, int channelId) {
        this.id = id;
        this.artist = artist;
        this.song = song;
        this.allSongs = allSongs;
        this.channelId = channelId;
    }

    public int getId() {
        return id;
    }

    public String getArtist() {
        return artist;
    }

    public String getSong() {
        return song;
    }

    public boolean isAllSongs() {
        return allSongs;
    }

    public int getChannelId() {
        return channelId;
    }
}
