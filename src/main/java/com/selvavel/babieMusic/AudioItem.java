/*
 * A song of the playlist that Catalog builds; path and listener are filled in for each play, by
 * CacheReceiver and playSelection.
 */
package com.selvavel.babieMusic;

/**
 * A song of a Playlist: its title, its online address, the cached file it plays from and the
 * listener told how its playback goes.
 */
final class AudioItem {

    final String title;
    final String url;
    String path;
    PlaybackListener listener;

    AudioItem(String songTitle, String songUrl) {
        title = songTitle;
        url = songUrl;
    }

    String getTitle() {
        return title;
    }

    /**
     * The list rows show the title.
     */
    @Override
    public String toString() {
        return title;
    }
}
