/*
 * Holds one activity and one intent so the activity start can be deferred to whatever later runs
 * this Runnable.
 */
package com.selvavel.babieMusic;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts an intent from an activity when run.
 */
final class IntentLauncher implements Runnable {

    final Activity activity;
    final Intent intent;

    IntentLauncher(Activity parent, Intent launchIntent) {
        activity = parent;
        intent = launchIntent;
    }

    @Override
    public final void run() {
        activity.startActivity(intent);
    }
}
