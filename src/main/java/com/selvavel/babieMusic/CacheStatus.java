/*
 * Stored by name in the cache file, so the names must not change.
 */
package com.selvavel.babieMusic;

/**
 * Where a cache item stands in its download.
 */
public enum CacheStatus {
    NONE, QUEUED, DOWNLOADING, DOWNLOADED, READY, CANCELLED, ERROR
}
