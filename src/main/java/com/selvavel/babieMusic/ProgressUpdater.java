/*
 * Copies the service's playback position into the progress bar and time label, showing 0:00 for a
 * position of -1. It reposts audio.progressUpdater every 1000 ms only while the service is
 * playing.
 */
package com.selvavel.babieMusic;

import android.widget.ProgressBar;

final class ProgressUpdater implements Runnable {

	final Audio131009 audio;

	ProgressUpdater(Audio131009 activity) {
		audio = activity;
	}

	@Override
	public final void run() {
		if (audio.audioService != null) {
			final ProgressBar progress = audio.progressBar;
			if (progress != null) {
				final int updatedProgress = audio.audioService.getPosition();
				if (updatedProgress != -1) {
					progress.setProgress(updatedProgress);
					audio.setTimeText(Audio131009.formatTime(updatedProgress));
				} else {
					progress.setProgress(updatedProgress);
					audio.setTimeText("0:00");
				}
				if (audio.audioService.isPlaying()) {
					progress.postDelayed(audio.progressUpdater, 1000);
				}
			}
		}
	}
}
