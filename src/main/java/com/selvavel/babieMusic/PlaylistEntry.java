/*
 * Holds one catalog entry's title, artist, album, url and track list. Every field starts empty
 * rather than null, and the byte argument of the callable constructor is ignored.
 */
package com.selvavel.babieMusic;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a Catalog entry.
 * 
 */
final class PlaylistEntry {

    final Catalog owner;

    String title;

    String artist;

    String album;

    String url;

    List tracks;

    private PlaylistEntry(Catalog catalog) {
        owner = catalog;
        title = "";
        artist = "";
        album = "";
        url = "";
        tracks = new ArrayList();
    }

    PlaylistEntry(Catalog catalog, byte marker) {
        this(catalog);
    }
}
