/*
 * Holds six song tags exactly as the text that was read, so year and duration stay strings and any
 * caller needing numbers must parse them.
 */
package com.selvavel.babieMusic;

/**
 * The tags of a song, as MediaMetadataRetriever gives them; a tag the song lacks is null.
 */
public final class Metadata {

    final String title;
    final String artist;
    final String album;
    final String year;
    final String duration;
    final String genre;

    Metadata(String title, String artist, String album, String year, String duration, String genre) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.year = year;
        this.duration = duration;
        this.genre = genre;
    }

    /**
     * The tags of a song none of whose tags could be read.
     */
    static Metadata empty() {
        // Gives callers a non-null Metadata even when reading failed.
        return new Metadata(null, null, null, null, null, null);
    }
}
