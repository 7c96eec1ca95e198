/*
 * One address's entry in AudioCacheMap; a new item has an empty name and path, status NONE, value
 * 0 and flag false.
 */
package com.selvavel.babieMusic;

/**
 * One cached address: its file name, the path of its file, its status, a value and the flag that
 * tells the file is stored.
 */
final class CacheItem {

    String name = "";

    String path = "";

    CacheStatus status = CacheStatus.NONE;

    int value;

    boolean flag;

    /**
     * An item standing for an address the cache does not hold.
     */
    static CacheItem empty() {
        return new CacheItem();
    }
}
