/*
 * Takes its service from the loader receiver, so a loaded map reports to the same service.
 */
package com.selvavel.babieMusic;

/**
 * Broadcasts the status changes of a cache that AudioCacheLoader loaded and passes them to the
 * service's listener, as CacheChangeListener does.
 */
final class CacheLoadListener extends CacheChangeListener {

    CacheLoadListener(AudioCacheLoaderReceiver loaderReceiver) {
        super(loaderReceiver.service);
    }
}
