/*
 * Item lookups and updates, each keyed by the online address, as AudioCacheMap implements them:
 * reads return an item even for an unknown address, setters create the item, and setListener sets
 * the one listener told of status changes.
 */
package com.selvavel.babieMusic;

/**
 * A store of cache items, each keyed by the online address of its media.
 */
interface CacheStore {

    boolean isCached(String fromUri);

    String getItemName(String fromUri);

    boolean containsItem(String fromUri);

    CacheItem getItem(String fromUri);

    CacheStatus getItemStatus(String fromUri);

    String getItemPath(String fromUri);

    String getCacheDirPath();

    String getTempPath(String fromUri);

    void setItemValueStatus(String fromUri, int itemStatus, CacheStatus status);

    void setItemValue(String fromUri, int itemStatus);

    void setItemStatus(String fromUri, CacheStatus status);

    void setItemPath(String fromUri, String path);

    void setItemFlag(String fromUri, boolean flag);

    void setListener(CacheListener listener);
}
