/*
 * Registered by Audio131009 for the cache's broadcasts; each reply is applied to whatever song the
 * playlist selects when the reply arrives.
 */
package com.selvavel.babieMusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the file the cache has for the selected song to AudioService, or tells the song's listener
 * of the cache's error.
 */
final class CacheReceiver extends BroadcastReceiver {

    final Audio131009 audio;

    CacheReceiver(Audio131009 activity) {
        audio = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AudioItem item = audio.playlist.getSelected();
        if (AudioCacheService.BROADCAST_ERROR.equals(intent.getAction())) {
            if (item != null && item.listener != null) {
                item.listener.onPlaybackError(intent.getStringExtra(AudioCacheService.EXTRA_FILE), -1);
            }
            // The loading dialog is taken down on error even when no listener is told.
            audio.removeDialog(3);
        } else if (intent.getBooleanExtra(AudioCacheService.EXTRA_AUTOPLAY, false) && item != null
                && audio.audioService != null
                && item.url.equals(intent.getStringExtra(AudioCacheService.EXTRA_FROM_URI))) {
            // A song plays only when the reply asks for auto-play, audioService is set and the
            // address matches the selection; any other reply is ignored.
            item.path = intent.getStringExtra(AudioCacheService.EXTRA_TO_PATH);
            audio.audioService.play(item);
        }
    }
}
