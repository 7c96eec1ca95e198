/*
 * Runnable that applies a playback result for one item on the activity. It removes dialog 3,
 * updates state and views, and sets dialogShown, then shows dialog 2 and the item's title.
 */
package com.selvavel.babieMusic;

final class PlaybackStarter implements Runnable {

	final PlaybackResult state;
	final AudioItem item;
	final Audio131009 audio;

	PlaybackStarter(Audio131009 activity, AudioItem audioItem, PlaybackResult result) {
		audio = activity;
		item = audioItem;
		state = result;
	}

	@Override
	public final void run() {
		audio.removeDialog(3);
		audio.applyPlaybackResult(item, state);
		audio.updatePlayerViews();
		audio.dialogShown = true;
		audio.showDialog(2);
		audio.showTitle(item.getTitle());
	}
}
