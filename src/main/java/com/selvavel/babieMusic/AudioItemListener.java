/*
 * Forwards playback changes for one AudioItem to the activity. On an error it stores the message
 * in errorSource only for codes -3 and -1, and ignores every other code.
 */
package com.selvavel.babieMusic;

/**
 * PlaybackListener implementation for individual AudioItems.
 * 
 */
final class AudioItemListener implements PlaybackListener {

	final Audio131009 audio;
	final AudioItem item;

	AudioItemListener(Audio131009 activity, AudioItem audioItem) {
		audio = activity;
		item = audioItem;
	}

	@Override
	public final void onPlaybackChanged(PlaybackResult result) {
		audio.handlePlaybackResult(item, result);
	}

	@Override
	public final void onPlaybackError(String error, int errorCode) {
		switch (errorCode) {
		case -3:
		case -1:
			audio.errorSource = error;
			break;
		default:
			break;
		}
	}
}
