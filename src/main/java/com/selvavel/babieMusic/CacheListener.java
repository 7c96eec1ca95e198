/*
 * AudioCacheMap calls it from setItemStatus, and only when the status changes.
 */
package com.selvavel.babieMusic;

/**
 * Told when a cache item's status changes.
 */
interface CacheListener {

    void onStatusChanged(String fromUri, CacheStatus status);
}
