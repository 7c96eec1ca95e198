/*
 * Static helpers that let ActivityLauncher launch with no step in between: preparing does nothing
 * and a launch runs its launcher at once.
 */
package com.selvavel.babieMusic;

import android.app.Activity;

/**
 * Runs the launches that ActivityLauncher asks for.
 */
final class AudioPlayerController {

    /**
     * Nothing needs preparing: no interstitial or other ad is shown before a launch here.
     */
    static void prepare() {
    }

    /**
     * The launch runs at once.
     */
    static void launch(Activity activity, IntentLauncher launcher) {
        launcher.run();
    }
}
