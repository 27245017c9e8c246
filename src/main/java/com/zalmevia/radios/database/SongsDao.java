package com.zalmevia.radios.database;

import java.util.List;

/**
 * Obtained through RadioSDatabase.songsDao(), which creates one shared instance per database.
 */
public interface SongsDao {
    List<SongsDB> getAllSongs();

    void insertSong(SongsDB songs);

    void deleteAllSongsForSelectedArtist(String allSongs);

    void updateSelectedSong(String artist, String song, boolean allSongs);

    void deleteSelectedSongFromList(String artist, String song);

    void deleteSongFromList(String song);

    int sameArtistAndSong(String artist, String song);

    int sameArtistAllSongs(String artist);
}
