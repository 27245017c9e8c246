/*
 * Declares the song operations that RadioSDatabase.songsDao() exposes: reading all SongsDB rows,
 * inserting one, updating or deleting by artist and song, and two int-returning lookups by artist.
 */
package com.zalmevia.radios.database;

import java.util.List;

public interface SongsDao {
    List<SongsDB> getAllSongs();

    void insertSong(SongsDB songs);

    void deleteAllSongsForSelectedArtist(String artist);

    void updateSelectedSong(String artist, String song, boolean allSongs);

    void deleteSelectedSongFromList(String artist, String song);

    void deleteSongFromList(String artist);

    int sameArtistAndSong(String artist, String song);

    int sameArtistAllSongs(String artist);
}
