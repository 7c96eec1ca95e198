/*
 * Keeps a store of downloaded audio items keyed by their source URI and hands every CacheStore
 * call on to that store. Work is pushed to other services through intents: AudioCacheSaver writes
 * the store to a file, AudioCacheLoader reads one, and FileDownloader fetches audio. onCreate
 * registers one receiver for each of those services' broadcasts, and each receiver gets a
 * reference back to this service. The saving/savingFile and loading/loadingFile pairs stop a
 * second request for the same file from starting. requestLoad saves the current cache before a
 * different one is loaded. onDestroy unregisters the receivers, asks for a final save, then drops
 * the store, so the forwarding methods fall back to neutral defaults.
 */
package com.selvavel.babieMusic;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

/**
 * Service that manages a cache of downloaded audio files and keeps the
 * cache state in sync with the downloader, saver and loader services.
 */
public class AudioCacheService extends Service implements CacheStore {

    /**
     * Startup mode: start the service
     */
    public static final String ACTION_START = "com.selvavel.babieMusic.AudioCache.action.START";

    /**
     * Cache mode: load the cache
     */
    public static final String ACTION_LOAD_CACHE = "com.selvavel.babieMusic.AudioCache.action.LOAD_CACHE";

    /**
     * Cache mode: save the cache
     */
    public static final String ACTION_SAVE_CACHE = "com.selvavel.babieMusic.AudioCache.action.SAVE_CACHE";

    /**
     * Broadcast when the cache is loaded from a file
     */
    public static final String BROADCAST_LOADED = "com.selvavel.babieMusic.AudioCache.broadcast.LOADED";

    /**
     * Broadcast when the cache is saved to a file
     */
    public static final String BROADCAST_SAVED = "com.selvavel.babieMusic.AudioCache.broadcast.SAVED";

    /**
     * Set item action; accepted but not handled by this service
     */
    public static final String ACTION_SET_ITEM = "com.selvavel.babieMusic.AudioCache.action.SET_ITEM";

    /**
     * Operation mode: download a file
     */
    public static final String ACTION_DOWNLOAD = "com.selvavel.babieMusic.AudioCache.action.DOWNLOAD";

    /**
     * Operation mode: delete a file
     */
    public static final String ACTION_DELETE = "com.selvavel.babieMusic.AudioCache.action.DELETE";

    /**
     * Broadcast when a file download is in progress.
     */
    public static final String BROADCAST_DOWNLOADING = "com.selvavel.babieMusic.AudioCache.broadcast.DOWNLOADING";

    /**
     * Broadcast when a download is successfully completed.
     */
    public static final String BROADCAST_DOWNLOADED = "com.selvavel.babieMusic.AudioCache.broadcast.DOWNLOADED";

    /**
     * Broadcast when a file has been successfully deleted.
     */
    public static final String BROADCAST_DELETED = "com.selvavel.babieMusic.AudioCache.broadcast.DELETED";

    /**
     * Broadcast when loading or saving the cache is cancelled.
     */
    public static final String BROADCAST_CANCELLED = "com.selvavel.babieMusic.AudioCache.broadcast.CANCELLED";

    /**
     * Broadcast when an operation failed because of an error.
     */
    public static final String BROADCAST_ERROR = "com.selvavel.babieMusic.AudioCache.broadcast.ERROR";

    /**
     * Broadcast when cache item is updated with a new status.
     */
    public static final String BROADCAST_STATUS_CHANGE = "com.selvavel.babieMusic.AudioCache.broadcast.STATUS_CHANGE";

    /**
     * Broadcast when a file is already in the local cache.
     */
    public static final String BROADCAST_ALREADY_IN_CACHE = "com.selvavel.babieMusic.AudioCache.broadcast.ALREADY_IN_CACHE";

    /**
     * Name of the file containing the saved cache
     */
    public static final String EXTRA_FILENAME = "com.selvavel.babieMusic.extra.FILENAME";

    /**
     * Key for the file an error or status change refers to (a string)
     */
    public static final String EXTRA_FILE = "com.selvavel.babieMusic.extra.FILE";

    /**
     * Key for the AudioCacheMap object
     */
    public static final String EXTRA_AUDIO_CACHE = "com.selvavel.babieMusic.extra.AUDIO_CACHE";

    /**
     * Key for the request online media address (a string)
     */
    public static final String EXTRA_FROM_URI = "com.selvavel.babieMusic.extra.FROM_URI";

    /**
     * Key for the download media filename (a string)
     */
    public static final String EXTRA_TO_PATH = "com.selvavel.babieMusic.extra.TO_PATH";

    /**
     * Key for the error message (a string)
     */
    public static final String EXTRA_ERROR_MESSAGE = "com.selvavel.babieMusic.extra.ERROR_MESSAGE";

    /**
     * Key for the status of a cache item
     */
    public static final String EXTRA_STATUS = "com.selvavel.babieMusic.extra.STATUS";

    /**
     * Request file download even if it is already in the cache
     */
    public static final String EXTRA_OVERWRITE = "com.selvavel.babieMusic.extra.OVERWRITE";

    /**
     * Play the file when it is downloaded
     */
    public static final String EXTRA_AUTOPLAY = "com.selvavel.babieMusic.extra.AUTOPLAY";

    /**
     * Provide optional Accept header with the download request (a string)
     */
    public static final String EXTRA_ACCEPT_HEADER = "com.selvavel.babieMusic.extra.ACCEPT_HEADER";

    /**
     * Provide optional list of disallowed mime types (an ArrayList of strings)
     */
    public static final String EXTRA_UNACCEPTABLE_MIME_TYPES = "com.selvavel.babieMusic.extra.UNACCEPTABLE_MIME_TYPES";

    /**
     * Name of the file behind the current cache. While it is empty, requestLoad loads at once and
     * the final save in onDestroy does nothing. It is package-visible, so other classes in this
     * package can set it.
     */
    String cacheFileName = "";
    /**
     * File to load once the current cache has been saved. requestLoad sets it, and it is cleared
     * when loadCache starts that same file or when the same file is requested again.
     */
    String pendingLoad = "";

    /**
     * saveCache casts this to AudioCacheMap to put it in the saver intent, so any other CacheStore
     * type here would fail with a ClassCastException there. onDestroy sets it to null.
     */
    CacheStore cache = new AudioCacheMap();
    /**
     * Name of the save in flight. While it equals a requested name, saveCache starts no new save
     * for that name. onCreate and onDestroy reset it to "".
     */
    String savingFile;
    boolean saving;
    private AudioCacheSaverReceiver saverReceiver;

    /**
     * Loading counterpart of savingFile: loadCache skips a name equal to this. onCreate and
     * onDestroy reset it to "".
     */
    String loadingFile;
    boolean loading;
    private AudioCacheLoaderReceiver loaderReceiver;

    /**
     * Set only by setListener. The store itself is given a CacheChangeListener in onCreate, not
     * this value.
     */
    CacheListener listener;
    private FileDownloaderReceiver downloaderReceiver;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate() {
        // Set before any request is handled, because downloadFile and deleteCachedFile both call
        // ConnectivityChecker.isOnline.
        ConnectivityChecker.context = getApplicationContext();
        // Swaps a null store or the shared EMPTY instance for a new map, so the listener below is
        // attached to a map that belongs to this service.
        if (cache == null || cache == AudioCacheMap.EMPTY) {
            cache = new AudioCacheMap();
        }
        cache.setListener(new CacheChangeListener(this));

        // The null guards register each receiver at most once. The filters name the other
        // services' broadcast actions as literal strings.
        if (downloaderReceiver == null) {
            IntentFilter filter = new IntentFilter("com.selvavel.babieMusic.FileDownloader.broadcast.DOWNLOADED");
            filter.addAction("com.selvavel.babieMusic.FileDownloader.broadcast.DOWNLOADING");
            filter.addAction("com.selvavel.babieMusic.FileDownloader.broadcast.CANCELLED");
            filter.addAction("com.selvavel.babieMusic.FileDownloader.broadcast.ERROR");
            // A filter must hold every category an incoming intent carries, so broadcasts sent
            // with CATEGORY_DEFAULT need this to match.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            downloaderReceiver = new FileDownloaderReceiver(this);
            if (downloaderReceiver != null) {
                registerAppReceiver(downloaderReceiver, filter);
            }
        }

        if (saverReceiver == null) {
            IntentFilter filter = new IntentFilter("com.selvavel.babieMusic.AudioCacheSaver.broadcast.SAVED");
            filter.addAction("com.selvavel.babieMusic.AudioCacheSaver.broadcast.CANCELLED");
            filter.addAction("com.selvavel.babieMusic.AudioCacheSaver.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            saverReceiver = new AudioCacheSaverReceiver(this);
            if (saverReceiver != null) {
                registerAppReceiver(saverReceiver, filter);
                // The saving state is reset together with registering the receiver that reports
                // save results.
                saving = false;
                savingFile = "";
            }
        }

        if (loaderReceiver == null) {
            IntentFilter filter = new IntentFilter("com.selvavel.babieMusic.AudioCacheLoader.broadcast.LOADED");
            filter.addAction("com.selvavel.babieMusic.AudioCacheLoader.broadcast.CANCELLED");
            filter.addAction("com.selvavel.babieMusic.AudioCacheLoader.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            loaderReceiver = new AudioCacheLoaderReceiver(this);
            if (loaderReceiver != null) {
                registerAppReceiver(loaderReceiver, filter);
                // The loading state is reset together with registering the receiver that reports
                // load results.
                loading = false;
                loadingFile = "";
            }
        }
    }

    /**
     * From API 33 a runtime receiver must declare whether it is exported. RECEIVER_NOT_EXPORTED
     * keeps other apps from sending to it, while older versions take no flag.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The action picks the branch, and an action that matches no branch is ignored.
        String action = intent.getAction();
        if (action.equals(ACTION_START)) {
            // nothing to do on start
        } else if (action.equals(ACTION_SAVE_CACHE)) {
            // A missing or empty name falls back to the same default file that the load branch
            // uses, so a save with no name can be read back by a load with no name.
            String fileName = intent.getStringExtra(EXTRA_FILENAME);
            if (fileName == null || fileName.length() == 0) {
                fileName = "com.selvavel.babieMusic_cache.dat";
            }
            saveCache(fileName);
        } else if (action.equals(ACTION_LOAD_CACHE)) {
            String fileName = intent.getStringExtra(EXTRA_FILENAME);
            if (fileName == null || fileName.length() == 0) {
                fileName = "com.selvavel.babieMusic_cache.dat";
            }
            loadCache(fileName);
        } else if (action.equals(ACTION_SET_ITEM)) {

        } else if (action.equals(ACTION_DOWNLOAD)) {
            // A missing overwrite or autoplay extra reads as false. A missing URI makes
            // downloadFile return false without starting anything.
            String fromUri = intent.getStringExtra(EXTRA_FROM_URI);
            boolean overwrite = intent.getBooleanExtra(EXTRA_OVERWRITE, false);
            boolean autoplay = intent.getBooleanExtra(EXTRA_AUTOPLAY, false);
            downloadFile(fromUri, overwrite, autoplay);
        } else if (action.equals(ACTION_DELETE)) {
            // Deletion runs only when deleteCachedFile's conditions hold. Its boolean result is
            // not reported back to the caller.
            String fromUri = intent.getStringExtra(EXTRA_FROM_URI);
            deleteCachedFile(fromUri);
        }
        // START_NOT_STICKY: if the process is killed, the system does not restart the service
        // unless new start intents are pending.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind when clients bind again after all of them
        // had unbound.
        return true;
    }

    @Override
    public void onDestroy() {
        // The receivers are unregistered before the final save, so this instance does not receive
        // that save's completion broadcast.
        if (downloaderReceiver != null) {
            unregisterReceiver(downloaderReceiver);
            downloaderReceiver = null;
        }

        if (saverReceiver != null) {
            unregisterReceiver(saverReceiver);
            saverReceiver = null;
            saving = false;
            // Clearing savingFile first keeps the duplicate guard in saveCache from blocking the
            // final save, unless cacheFileName is itself empty.
            savingFile = "";
        }

        if (loaderReceiver != null) {
            unregisterReceiver(loaderReceiver);
            loaderReceiver = null;
            loading = false;
            loadingFile = "";
        }

        // Must run before cache is set to null, because saveCache does nothing once there is no
        // store.
        saveCache(cacheFileName);

        if (cache != null) {
            cache.setListener(null);
        }
        cache = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder that holds this service.
        return new ServiceBinder(this);
    }

    /**
     * Starts AudioCacheSaver only for a non-empty name, a live store, and a name other than the
     * save already in flight. For example, two calls for "a.dat" before savingFile changes start a
     * single save.
     */
    private void saveCache(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            if (cache != null && !fileName.equals(savingFile)) {
                Intent intent = new Intent(this, AudioCacheSaver.class);
                intent.putExtra(EXTRA_AUDIO_CACHE, (AudioCacheMap) cache);
                intent.putExtra(EXTRA_FILENAME, fileName);
                // The flags are set before startService, so a repeated request for the same file
                // that arrives while the save is running is dropped.
                saving = true;
                savingFile = fileName;
                startService(intent);
            }
        }
    }

    /**
     * Same guard as saveCache, applied to loadingFile. It does not check whether a save is
     * running.
     */
    final void loadCache(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            if (cache != null && !fileName.equals(loadingFile)) {
                Intent intent = new Intent(this, AudioCacheLoader.class);
                intent.putExtra(EXTRA_FILENAME, fileName);
                loading = true;
                loadingFile = fileName;
                startService(intent);
                // Starting the parked file clears pendingLoad so it is not loaded twice.
                if (fileName.equals(pendingLoad)) {
                    pendingLoad = "";
                }
            }
        }
    }

    /**
     * The three error broadcasts differ only in extras: this one carries a message and a file, the
     * next a file only, and the last an empty file name. That way a receiver reading EXTRA_FILE
     * gets "" instead of null.
     */
    final void broadcastErrorMessage(String fileName, String message) {
        Intent intent = new Intent();
        intent.setAction(AudioCacheService.BROADCAST_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_ERROR_MESSAGE, message);
        intent.putExtra(EXTRA_FILE, fileName);
        sendBroadcast(intent);
    }

    final void broadcastFileError(String fileName) {
        Intent intent = new Intent();
        intent.setAction(AudioCacheService.BROADCAST_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_FILE, fileName);
        sendBroadcast(intent);
    }

    final void broadcastError() {
        Intent intent = new Intent();
        intent.setAction(AudioCacheService.BROADCAST_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_FILE, "");
        sendBroadcast(intent);
    }

    /**
     * Loaded and saved results report the file name under EXTRA_FILENAME, the same key the load
     * and save requests use.
     */
    final void broadcastLoaded(String fileName) {
        Intent intent = new Intent();
        intent.setAction(AudioCacheService.BROADCAST_LOADED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_FILENAME, fileName);
        sendBroadcast(intent);
    }

    final void broadcastSaved(String fileName) {
        Intent intent = new Intent();
        intent.setAction(AudioCacheService.BROADCAST_SAVED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_FILENAME, fileName);
        sendBroadcast(intent);
    }

    /**
     * Progress, completion and deletion broadcasts carry the source URI and local path under the
     * same keys as the download request.
     */
    final void broadcastDownloading(String fromUri, String toPath) {
        Intent intent = new Intent();
        intent.setAction(AudioCacheService.BROADCAST_DOWNLOADING);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_FROM_URI, fromUri);
        intent.putExtra(EXTRA_TO_PATH, toPath);
        sendBroadcast(intent);
    }

    /**
     * The autoplay flag is passed through so a receiver can decide whether to start playback of
     * the new file.
     */
    final void broadcastDownloaded(String fromUri, String toPath, boolean autoplay) {
        Intent intent = new Intent();
        intent.setAction(AudioCacheService.BROADCAST_DOWNLOADED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_FROM_URI, fromUri);
        intent.putExtra(EXTRA_TO_PATH, toPath);
        intent.putExtra(EXTRA_AUTOPLAY, autoplay);
        sendBroadcast(intent);
    }

    final void broadcastDeleted(String fromUri, String toPath) {
        Intent intent = new Intent();
        intent.setAction(AudioCacheService.BROADCAST_DELETED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_FROM_URI, fromUri);
        intent.putExtra(EXTRA_TO_PATH, toPath);
        sendBroadcast(intent);
    }

    /**
     * Cancellation is reported under EXTRA_FILENAME, the key used for load and save file names.
     */
    final void broadcastCancelled(String fileName) {
        Intent intent = new Intent();
        intent.setAction(AudioCacheService.BROADCAST_CANCELLED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_FILENAME, fileName);
        sendBroadcast(intent);
    }

    /**
     * The status travels as its enum name string, which CacheStatus.valueOf turns back into the
     * constant.
     */
    final void broadcastStatusChange(String fromUri, CacheStatus status) {
        Intent intent = new Intent();
        intent.setAction(AudioCacheService.BROADCAST_STATUS_CHANGE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_STATUS, status.name());
        intent.putExtra(EXTRA_FILE, fromUri);
        sendBroadcast(intent);
    }

    /**
     * Loads the given cache file; a different cache that is already loaded is
     * saved first and the requested file is loaded once saving has finished.
     */
    public final void requestLoad(String fileName) {
        // Trace: with cacheFileName "" a request for "b.dat" loads at once. With "a.dat" current,
        // "b.dat" is parked in pendingLoad and "a.dat" is saved, but no load starts here. Asking
        // for "a.dat" again only clears pendingLoad.
        if (fileName != null && fileName.length() > 0) {
            boolean loadNow = cacheFileName == null || cacheFileName.length() == 0;
            if (loadNow) {
                loadCache(fileName);
            } else {
                if (!fileName.equals(cacheFileName)) {
                    pendingLoad = fileName;
                    saveCache(cacheFileName);
                } else {
                    pendingLoad = "";
                }
            }
        }
    }

    /**
     * Returns true when the file is already cached or a download was started. Returns false when
     * there is no store, the URI is empty, or the device is offline.
     */
    public final boolean downloadFile(String fromUri, boolean overwrite, boolean autoplay) {
        boolean result = true;
        if (cache != null) {
            if (fromUri != null && fromUri.length() > 0) {
                boolean alreadyInCache = false;
                // This check is skipped when overwrite is set. An item marked cached whose file is
                // gone from disk falls through to a new download.
                if (!overwrite && cache.isCached(fromUri)) {
                    String fromPath = cache.getItemPath(fromUri);
                    File file = new File(fromPath);
                    alreadyInCache = file.exists();
                    if (alreadyInCache) {
                        // A usable cached file is marked READY and announced with its path and
                        // autoplay flag, with no download.
                        cache.setItemStatus(fromUri, CacheStatus.READY);

                        Intent intent = new Intent();
                        intent.setAction(BROADCAST_ALREADY_IN_CACHE);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.putExtra(EXTRA_FROM_URI, fromUri);
                        intent.putExtra(EXTRA_TO_PATH, fromPath);
                        intent.putExtra(EXTRA_AUTOPLAY, autoplay);
                        sendBroadcast(intent);
                        return result;
                    }
                }
                // When offline the item's status is left unchanged and false is returned.
                if (ConnectivityChecker.isOnline()) {
                    // The item is marked QUEUED before the downloader is started.
                    cache.setItemStatus(fromUri, CacheStatus.QUEUED);

                    File dir = new File(cache.getCacheDirPath());
                    // mkdirs also returns false when the directory already exists, so its result
                    // alone would not show a failure.
                    dir.mkdirs();
                    String tempPath = cache.getTempPath(fromUri);
                    // The temp path is stored in the item first, and the TO_PATH extra reads it
                    // back from the store, so the two cannot disagree.
                    cache.setItemPath(fromUri, tempPath);

                    Intent intent = new Intent(this, FileDownloader.class);
                    intent.putExtra(EXTRA_FROM_URI, fromUri);
                    intent.putExtra(EXTRA_TO_PATH, cache.getItemPath(fromUri));
                    intent.putExtra(EXTRA_ACCEPT_HEADER, "audio/*");
                    intent.putExtra(EXTRA_AUTOPLAY, autoplay);
                    // The downloader always receives overwrite false. The caller's overwrite only
                    // decides whether the cache check above is skipped.
                    intent.putExtra(EXTRA_OVERWRITE, false);

                    ArrayList<String> unacceptable = new ArrayList<String>();
                    unacceptable.add("text/html");
                    intent.putStringArrayListExtra(EXTRA_UNACCEPTABLE_MIME_TYPES, unacceptable);

                    startService(intent);
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Asks the downloader to cancel a running download.
     */
    public final void cancelDownload(String fromUri) {
        // Only items in DOWNLOADING state get a cancel request, sent to FileDownloader with
        // ACTION_CANCEL and the URI. QUEUED items and every other state are left unchanged.
        if (cache != null) {
            if (fromUri != null && fromUri.length() > 0) {
                CacheStatus status = cache.getItemStatus(fromUri);
                if (status == CacheStatus.QUEUED) {
                    // queued downloads are left alone
                } else {
                    if (status == CacheStatus.DOWNLOADING) {
                        Intent intent = new Intent(FileDownloader.ACTION_CANCEL, null, getApplicationContext(), FileDownloader.class);
                        intent.putExtra(EXTRA_FROM_URI, fromUri);
                        startService(intent);
                    }
                }
            }
        }
    }

    /**
     * Returns false unless there is a store, a non-empty URI, a connection, and a cached item.
     * Otherwise it returns true right away: a cached item with an empty path is left as is, and
     * for an existing file true is returned before the asynchronous delete has finished.
     */
    public final boolean deleteCachedFile(String fromUri) {
        boolean result = true;
        if (cache != null && fromUri != null && fromUri.length() > 0
                && ConnectivityChecker.isOnline() && cache.isCached(fromUri)) {
            String filePath = cache.getItemPath(fromUri);
            if (filePath != null && filePath.length() > 0) {
                File file = new File(filePath);
                if (file.exists()) {
                    // FileDeleteTask deletes the file off the calling thread. DeleteCallback is
                    // given this service, the URI and the path for handling the outcome.
                    new FileDeleteTask(new DeleteCallback(this, fromUri, filePath)).execute(filePath);
                } else {
                    // When the file is already gone, the item's flag is cleared and its status is
                    // set to READY directly.
                    cache.setItemFlag(fromUri, false);
                    cache.setItemStatus(fromUri, CacheStatus.READY);
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final boolean isCached(String fromUri) {
        // After onDestroy, or whenever cache is null, the getters return neutral values: false,
        // "", CacheItem.empty() or CacheStatus.NONE.
        return cache != null ? cache.isCached(fromUri) : false;
    }

    @Override
    public final String getItemName(String fromUri) {
        return cache != null ? cache.getItemName(fromUri) : "";
    }

    @Override
    public final boolean containsItem(String fromUri) {
        return cache != null ? cache.containsItem(fromUri) : false;
    }

    @Override
    public final CacheItem getItem(String fromUri) {
        return cache != null ? cache.getItem(fromUri) : CacheItem.empty();
    }

    @Override
    public final CacheStatus getItemStatus(String fromUri) {
        return cache != null ? cache.getItemStatus(fromUri) : CacheStatus.NONE;
    }

    @Override
    public final String getItemPath(String fromUri) {
        return cache != null ? cache.getItemPath(fromUri) : "";
    }

    @Override
    public final String getCacheDirPath() {
        return cache != null ? cache.getCacheDirPath() : "";
    }

    @Override
    public final String getTempPath(String fromUri) {
        return cache != null ? cache.getTempPath(fromUri) : "";
    }

    @Override
    public final void setItemValueStatus(String fromUri, int itemStatus, CacheStatus status) {
        // With no store, each setter does nothing.
        if (cache != null) {
            cache.setItemValueStatus(fromUri, itemStatus, status);
        }
    }

    @Override
    public final void setItemValue(String fromUri, int itemStatus) {
        if (cache != null) {
            cache.setItemValue(fromUri, itemStatus);
        }
    }

    @Override
    public final void setItemStatus(String fromUri, CacheStatus status) {
        if (cache != null) {
            cache.setItemStatus(fromUri, status);
        }
    }

    @Override
    public final void setItemPath(String fromUri, String path) {
        if (cache != null) {
            cache.setItemPath(fromUri, path);
        }
    }

    @Override
    public final void setItemFlag(String fromUri, boolean flag) {
        if (cache != null) {
            cache.setItemFlag(fromUri, flag);
        }
    }

    @Override
    public final void setListener(CacheListener listener) {
        // Only this service's field changes. The CacheChangeListener that was given to the store
        // in onCreate stays in place.
        this.listener = listener;
    }
}
