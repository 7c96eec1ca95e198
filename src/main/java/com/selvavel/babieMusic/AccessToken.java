/*
 * Marker type whose only callable constructor takes a byte it ignores.
 */
package com.selvavel.babieMusic;

public final class AccessToken {
    private AccessToken() {
    }

    AccessToken(byte marker) {
        this();
    }
}
