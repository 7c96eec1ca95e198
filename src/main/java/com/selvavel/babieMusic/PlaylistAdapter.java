/*
 * Each row shows the song's toString in the platform's one-line text layout.
 */
package com.selvavel.babieMusic;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Shows the songs of a Playlist, a row each.
 */
final class PlaylistAdapter extends ArrayAdapter<AudioItem> {

    PlaylistAdapter(Context context, Playlist playlist) {
        super(context, android.R.layout.simple_list_item_1);
        setPlaylist(playlist);
    }

    final void setPlaylist(Playlist playlist) {
        // Clearing first stops rows of the previous playlist from staying beside the new ones.
        clear();
        addAll(playlist.items);
    }
}
