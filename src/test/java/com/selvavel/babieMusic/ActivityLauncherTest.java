/*
 * Robolectric tests of ActivityLauncher against a live activity, checking what it started through
 * the shadow's queue of started activities. They cover an intent passed directly, a short class
 * name that resolves to an activity and adds FLAG_ACTIVITY_CLEAR_TOP, a named class that is no
 * activity, and an unknown name.
 */
package com.selvavel.babieMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityLauncherTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A class that is no activity: each of its runIntent methods is run, even after one throws. */
    static final class RunIntentProbe {
        /**
         * Static, so the count is visible whatever instance the launcher creates; the test resets
         * it first.
         */
        static int runs;

        void runIntent(Activity activity) {
            runs++;
            throw new IllegalStateException();
        }

        void runIntent(Object activity) {
            runs++;
            throw new IllegalStateException();
        }
    }

    @Test
    public void launchesAnIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        ActivityLauncher.launchIntent(activity, intent);
        assertSame(intent, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void launchesAnActivityByName() {
        // The bare name "Audio131009" resolves to the activity class in this package.
        ActivityLauncher.launchActivityByName(activity, "Audio131009", "Player");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Audio131009.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void runsTheRunIntentMethodsOfAClassThatIsNoActivity() {
        RunIntentProbe.runs = 0;
        // The nested class is named in its binary form with $.
        ActivityLauncher.launchActivityByName(activity, "ActivityLauncherTest$RunIntentProbe", "Probe");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Two runs show that the second overload is still tried after the first throws, and that
        // neither exception escapes.
        assertEquals(2, RunIntentProbe.runs);
    }

    @Test
    public void launchesNothingForAnUnknownName() {
        ActivityLauncher.launchActivityByName(activity, "NoSuchScreen", "Nothing");
        // An unknown name must neither throw nor start anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
