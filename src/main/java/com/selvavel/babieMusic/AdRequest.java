package com.selvavel.babieMusic;

/**
 * The request handed to AdNetworkBase.showAd; it carries no targeting.
 */
public final class AdRequest {
}
