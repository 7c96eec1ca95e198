/*
 * Reports whether the device has a connected active network, and the Context field must be set
 * before isOnline is first called.
 */
package com.selvavel.babieMusic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class ConnectivityChecker {

    /**
     * Handed over once by AudioCacheService when it is created.
     */
    static Context context;

    static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A device with no active network gives null here, which counts as offline.
        return info != null && info.isConnected();
    }
}
