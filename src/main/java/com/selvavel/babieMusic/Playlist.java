/*
 * Pairs a song list with a selected index that starts at 0 and that callers set directly.
 */
package com.selvavel.babieMusic;

import java.util.List;

/**
 * The songs to play and the one selected.
 */
final class Playlist {

    final List<AudioItem> items;
    int selected;

    Playlist(List<AudioItem> songs) {
        items = songs;
    }

    int size() {
        return items.size();
    }

    /**
     * The selected song, or null in an empty playlist.
     */
    AudioItem getSelected() {
        // Only an index past the end is guarded; for example, selected 0 in an empty list gives
        // null.
        return selected < items.size() ? items.get(selected) : null;
    }

    /**
     * True when the other playlist holds other songs or selects another one.
     */
    boolean needsUpdate(Playlist other) {
        // For example, selected 1 against 0, or three songs against two, answers true without
        // comparing any urls.
        if (selected != other.selected || items.size() != other.items.size()) {
            return true;
        }
        for (int i = 0; i < items.size(); i++) {
            // Songs are compared by url alone, so titles do not matter.
            if (!items.get(i).url.equals(other.items.get(i).url)) {
                return true;
            }
        }
        return false;
    }
}
