/*
 * Reads the shipped song list once, in the constructor, and getPlaylist turns its entries into
 * AudioItems holding title and address.
 */
package com.selvavel.babieMusic;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The songs shipped in assets/songs.json, a PlaylistEntry each.
 */
final class Catalog {

    final List<PlaylistEntry> entries = new ArrayList<PlaylistEntry>();

    /**
     * An unreadable song list leaves the catalog empty.
     */
    Catalog(Context context) {
        try (InputStream in = context.getAssets().open("songs.json")) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // file as one string.
            JSONArray songs = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < songs.length(); i++) {
                JSONObject song = songs.getJSONObject(i);
                PlaylistEntry entry = new PlaylistEntry(this, (byte) 0);
                // optString gives an empty string for a missing key, so a song that lacks a field
                // still loads.
                entry.title = song.optString("title");
                entry.artist = song.optString("artist");
                entry.album = song.optString("album");
                entry.url = song.optString("url");
                entries.add(entry);
            }
        } catch (IOException | JSONException e) {
        }
    }

    Playlist getPlaylist() {
        // Each call builds new AudioItems, so paths and listeners set on the items of one playlist
        // are not on another's.
        List<AudioItem> items = new ArrayList<AudioItem>();
        for (PlaylistEntry entry : entries) {
            items.add(new AudioItem(entry.title, entry.url));
        }
        return new Playlist(items);
    }
}
