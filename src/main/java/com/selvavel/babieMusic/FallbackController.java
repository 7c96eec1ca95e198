/*
 * Ad fallback is driven by these two calls: one restarts the sequence of networks, the other
 * advances it.
 */
package com.selvavel.babieMusic;

import android.app.Activity;
import android.view.View;

/**
 * Chooses the next ad network when the current one has no ad to show.
 */
public interface FallbackController {

    void resetFallbackIndex();

    void getNextFallbackNetwork(Activity activity, View parent);
}
