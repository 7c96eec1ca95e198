package com.selvavel.babieMusic;

/**
 * Stand-in for an outside ad network (ad services are not rebuilt here); see AdNetworkStandIn.
 */
public final class AdNetworkEcho extends AdNetworkStandIn {
}
