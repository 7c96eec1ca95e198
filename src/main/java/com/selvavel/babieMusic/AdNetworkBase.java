/*
 * Ad networks that AdFallbackManager holds share this base: each reports whether its ad is loaded
 * and its priority, shows an ad into a parent view and answers whether it did, and may react to
 * the activity's create, resume and pause.
 */
package com.selvavel.babieMusic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of every ad network that AdFallbackManager holds. The manager sets itself as controller and
 * enables a network before it asks it to show an ad.
 */
public abstract class AdNetworkBase {

    FallbackController manager;

    boolean enabled;

    protected abstract boolean isLoaded();

    protected abstract boolean tryShow(Activity activity, View parent);

    public abstract boolean showAd(Activity activity, ViewGroup parentView, AdRequest request);

    protected abstract int getPriority();

    /**
     * Lifecycle events forwarded by AdFallbackManager; a network without state to keep ignores them.
     */
    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }
}
