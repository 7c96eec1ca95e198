/*
 * Marker type whose only callable constructor takes a byte it ignores.
 */
package com.selvavel.babieMusic;

public final class SecondAccessToken {
    private SecondAccessToken() {
    }

    SecondAccessToken(byte marker) {
        this();
    }
}
