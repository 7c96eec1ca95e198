/*
 * Reads AdFallbackManager's static fields through reflection to watch how the fallback index moves
 * as the manager is driven through its FallbackController methods.
 */
package com.selvavel.babieMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdFallbackManagerTest {

    private static Object field(String name) throws Exception {
        Field field = AdFallbackManager.class.getDeclaredField(name);
        field.setAccessible(true);
        // get(null) works only for static fields, so the names read here must stay static.
        return field.get(null);
    }

    @Test
    public void fallbackIndexMovesOnOnlyWithAParentAndChoosesNothingWhileTheFlagsAreOff() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FallbackController manager = new AdFallbackManager();
        manager.resetFallbackIndex();
        // With a null parent the index is left at 0.
        manager.getNextFallbackNetwork(activity, null);
        // The literal is boxed to an Integer, so this assertion holds only while the field is an
        // int.
        assertEquals(0, field("currentFallbackIndex"));
        manager.getNextFallbackNetwork(activity, new View(activity));
        manager.getNextFallbackNetwork(activity, new View(activity));
        // Two calls with a real view take the index from 0 to 2.
        assertEquals(2, field("currentFallbackIndex"));
        // No network object is created while the flags that enable it are off.
        assertNull(field("foxtrotNetwork"));
        manager.resetFallbackIndex();
        assertEquals(0, field("currentFallbackIndex"));
    }
}
