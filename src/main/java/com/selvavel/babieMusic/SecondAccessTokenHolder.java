package com.selvavel.babieMusic;

/**
 * Holder class for the single SecondAccessToken instance.
 */
final class SecondAccessTokenHolder {
    public static final SecondAccessToken token = new SecondAccessToken((byte) 0);
}
