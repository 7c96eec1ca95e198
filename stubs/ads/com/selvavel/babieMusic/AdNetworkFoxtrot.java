package com.selvavel.babieMusic;

/**
 * Stand-in for an outside ad network (not rebuilt here): a DisabledNetworkOne, never with an ad.
 */
public final class AdNetworkFoxtrot extends DisabledNetworkOne {
}
