/*
 * Each run shows or hides blinkView according to blinkOn and then flips the flag, so successive
 * runs alternate between visible and invisible.
 */
package com.selvavel.babieMusic;

import android.view.View;

final class ProgressVisibilityToggle implements Runnable {

	final Audio131009 audio;

	ProgressVisibilityToggle(Audio131009 activity) {
		audio = activity;
	}

	@Override
	public final void run() {
		if (audio.blinkView != null) {
			if (audio.blinkOn) {
				audio.blinkView.setVisibility(View.VISIBLE);
			} else {
				audio.blinkView.setVisibility(View.INVISIBLE);
			}
			audio.blinkOn = !audio.blinkOn;
		}
	}
}
