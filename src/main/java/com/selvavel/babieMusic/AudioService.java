/*
 * Holds at most one MediaPlayer and a PlayerState of Stopped, Playing or Paused, which every
 * method keeps in step. play builds a player for the item's file and reports the outcome to the
 * item's listener, pause and resume move between Playing and Paused, and release returns to
 * Stopped with current and result cleared. The screen reads current and result after binding to
 * restore its views.
 */
package com.selvavel.babieMusic;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

/**
 * Plays the songs of a Playlist with one MediaPlayer. Started, so that the music goes on without
 * the screen, and bound by Audio131009.
 */
public final class AudioService extends Service {

    private MediaPlayer player;
    private PlayerState state = PlayerState.Stopped;
    private Playlist playlist;
    private String callerTag = "AudioService";

    /**
     * The song that is loaded and what its playback reported, for a screen that binds later.
     */
    AudioItem current;
    PlaybackResult result;

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder(this);
    }

    @Override
    public void onDestroy() {
        release();
    }

    PlayerState getState() {
        return state;
    }

    Playlist getPlaylist() {
        return playlist;
    }

    void setPlaylist(Playlist songs) {
        playlist = songs;
    }

    /**
     * Drops the loaded song when the playlist no longer selects it.
     */
    void reload() {
        if (current != null && (playlist == null || playlist.getSelected() != current)) {
            release();
        }
    }

    /**
     * The tag that the service's log lines carry.
     */
    void setCallerTag(String tag) {
        callerTag = tag;
    }

    /**
     * Plays the item's file and tells its listener the result, or the error with code -3.
     */
    void play(AudioItem item) {
        // Any earlier song is released first, so only one player exists and a failure leaves the
        // service Stopped.
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(item.path);
            // prepare is synchronous, so play returns only once the file is ready or has failed.
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            Log.w(callerTag, "cannot play " + item.path, e);
            release();
            // The exception text takes the place of the address in the error call.
            item.listener.onPlaybackError(e.toString(), -3);
            return;
        }
        // State is set before the listener is told, so a listener reading the service sees the new
        // song as Playing.
        current = item;
        result = new PlaybackResult(item.path, player.getDuration());
        state = PlayerState.Playing;
        item.listener.onPlaybackChanged(result);
    }

    void pause() {
        if (isPlaying()) {
            player.pause();
            state = PlayerState.Paused;
        }
    }

    void resume() {
        if (state == PlayerState.Paused) {
            player.start();
            state = PlayerState.Playing;
        }
    }

    void seekTo(int ms) {
        if (player != null) {
            player.seekTo(ms);
        }
    }

    /**
     * The position in ms, or -1 when no song is loaded.
     */
    int getPosition() {
        return player != null ? player.getCurrentPosition() : -1;
    }

    boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        current = null;
        result = null;
        state = PlayerState.Stopped;
    }
}
