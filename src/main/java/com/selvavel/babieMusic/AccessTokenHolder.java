package com.selvavel.babieMusic;

/**
 * Holder class for the single AccessToken instance.
 */
final class AccessTokenHolder {
    /**
     * Created once when the class loads, so every reader gets this same instance.
     */
    public static final AccessToken token = new AccessToken((byte) 0);
}
