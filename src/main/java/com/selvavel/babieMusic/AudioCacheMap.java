/*
 * Keeps one CacheItem per address in insertion order and answers the CacheStore queries for
 * AudioCacheService. Reads of an unknown address get a fresh empty item, while every setter
 * creates and keeps the item first, naming it after the address's hash. Only setItemStatus
 * notifies the listener, and only on an actual change. The parcel form, a count and then six
 * fields per item, is also the file format that AudioCacheSaver writes and AudioCacheLoader reads.
 */
package com.selvavel.babieMusic;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cache items by online address. Setters create a missing item, and a status change is told to
 * the listener. The map travels to AudioCacheSaver and back from AudioCacheLoader as a parcel.
 */
public final class AudioCacheMap implements CacheStore, Parcelable {

    /**
     * Shared empty map; AudioCacheService replaces it with its own before setting a listener.
     */
    static final AudioCacheMap EMPTY = new AudioCacheMap();

    /**
     * Reads in the exact order writeToParcel writes: address, name, path, status name, value, then
     * flag as an int; changing one side breaks the other and the files saved before.
     */
    public static final Parcelable.Creator<AudioCacheMap> CREATOR = new Parcelable.Creator<AudioCacheMap>() {
        @Override
        public AudioCacheMap createFromParcel(Parcel in) {
            AudioCacheMap map = new AudioCacheMap();
            for (int count = in.readInt(); count > 0; count--) {
                String fromUri = in.readString();
                CacheItem item = new CacheItem();
                item.name = in.readString();
                item.path = in.readString();
                // The status is kept by name, so an unknown name throws and AudioCacheLoader
                // answers ERROR; renaming a constant makes old files unreadable.
                item.status = CacheStatus.valueOf(in.readString());
                item.value = in.readInt();
                item.flag = in.readInt() != 0;
                map.items.put(fromUri, item);
            }
            return map;
        }

        @Override
        public AudioCacheMap[] newArray(int size) {
            return new AudioCacheMap[size];
        }
    };

    /**
     * Insertion order is kept, so a saved and reloaded map lists its items in the same order.
     */
    private final Map<String, CacheItem> items = new LinkedHashMap<String, CacheItem>();

    private CacheListener listener;

    /**
     * The file name of an address: its hash, so that any address gives a plain name.
     */
    private static String nameOf(String fromUri) {
        // Example: an address whose hashCode is -1 gets "ffffffff", as toHexString treats the int
        // as unsigned.
        return Integer.toHexString(fromUri.hashCode());
    }

    private CacheItem createdItem(String fromUri) {
        CacheItem item = items.get(fromUri);
        if (item == null) {
            item = new CacheItem();
            item.name = nameOf(fromUri);
            items.put(fromUri, item);
        }
        return item;
    }

    /**
     * True only for an item flagged as stored.
     */
    @Override
    public final boolean isCached(String fromUri) {
        return getItem(fromUri).flag;
    }

    @Override
    public final String getItemName(String fromUri) {
        return getItem(fromUri).name;
    }

    @Override
    public final boolean containsItem(String fromUri) {
        return items.containsKey(fromUri);
    }

    @Override
    public final CacheItem getItem(String fromUri) {
        CacheItem item = items.get(fromUri);
        // The empty item is not stored, so changes made to it are lost and containsItem stays
        // false.
        return item != null ? item : CacheItem.empty();
    }

    @Override
    public final CacheStatus getItemStatus(String fromUri) {
        return getItem(fromUri).status;
    }

    @Override
    public final String getItemPath(String fromUri) {
        return getItem(fromUri).path;
    }

    /**
     * The app's cache folder on external storage; it needs no Context.
     */
    @Override
    public final String getCacheDirPath() {
        return new File(Environment.getExternalStorageDirectory(),
                "Android/data/com.selvavel.babieMusic/cache").getPath();
    }

    @Override
    public final String getTempPath(String fromUri) {
        return new File(getCacheDirPath(), nameOf(fromUri)).getPath();
    }

    @Override
    public final void setItemValueStatus(String fromUri, int itemStatus, CacheStatus status) {
        // Value first, so a listener told of the new status already sees the new value.
        setItemValue(fromUri, itemStatus);
        setItemStatus(fromUri, status);
    }

    @Override
    public final void setItemValue(String fromUri, int itemStatus) {
        createdItem(fromUri).value = itemStatus;
    }

    @Override
    public final void setItemStatus(String fromUri, CacheStatus status) {
        CacheItem item = createdItem(fromUri);
        // Setting the status an item already has tells no one.
        if (item.status != status) {
            item.status = status;
            if (listener != null) {
                listener.onStatusChanged(fromUri, status);
            }
        }
    }

    @Override
    public final void setItemPath(String fromUri, String path) {
        createdItem(fromUri).path = path;
    }

    @Override
    public final void setItemFlag(String fromUri, boolean flag) {
        createdItem(fromUri).flag = flag;
    }

    @Override
    public final void setListener(CacheListener listener) {
        this.listener = listener;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The count goes first so the reader knows how many items follow.
        out.writeInt(items.size());
        for (Map.Entry<String, CacheItem> entry : items.entrySet()) {
            CacheItem item = entry.getValue();
            out.writeString(entry.getKey());
            out.writeString(item.name);
            out.writeString(item.path);
            out.writeString(item.status.name());
            out.writeInt(item.value);
            out.writeInt(item.flag ? 1 : 0);
        }
    }
}
