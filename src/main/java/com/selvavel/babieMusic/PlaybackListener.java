/*
 * A success carries a PlaybackResult; a failure carries error text and a numeric code.
 */
package com.selvavel.babieMusic;

/**
 * Told how the playback of an AudioItem goes.
 */
interface PlaybackListener {

    void onPlaybackChanged(PlaybackResult result);

    void onPlaybackError(String error, int errorCode);
}
