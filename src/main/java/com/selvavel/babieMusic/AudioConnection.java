/*
 * Binds the Audio131009 activity to the audio service. On connect it stores the service, syncs the
 * playlists between the two and may start playback; on disconnect it only clears serviceBound.
 */
package com.selvavel.babieMusic;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Manages the Activity's connection to the audio player service.
 * 
 */
final class AudioConnection implements ServiceConnection {

	final Audio131009 audio;

	AudioConnection(Audio131009 activity) {
		audio = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder boundService) {
		// Assumes the binder is a ServiceBinder wrapping an AudioService; any other binder fails
		// here with a ClassCastException.
		audio.audioService = (AudioService) ((ServiceBinder) boundService).getService();
		audio.serviceBound = true;
		audio.onServiceBound();
		if (audio.audioService.getState() == PlayerState.Paused) {
			audio.showPausedState();
		}
		if (audio.playlist != null && audio.audioService != null) {
			final Playlist playlist = audio.audioService.getPlaylist();
			// A missing or empty service playlist is filled from the activity's playlist.
			// Otherwise, when needsUpdate reports a difference, the activity adopts the service's
			// playlist and its list adapter is refreshed.
			if (playlist == null || playlist.size() == 0) {
				audio.audioService.setPlaylist(audio.playlist);
				audio.audioService.reload();
				audio.audioService.setCallerTag(Audio131009.TAG);
			} else if (audio.playlist.needsUpdate(playlist)) {
				audio.playlist = playlist;
				audio.audioService.reload();
				audio.audioService.setCallerTag(Audio131009.TAG);
				final PlaylistAdapter adapter = (PlaylistAdapter) audio.getListAdapter();
				if (adapter != null) {
					adapter.setPlaylist(playlist);
				}
			}
			if (audio.autoPlay) {
				audio.playSelection();
				audio.updatePlayButton();
			}
		}
		audio.updateProgress();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		audio.serviceBound = false;
	}
}
