/*
 * Sends each status change of the cache on twice: first as a broadcast from AudioCacheService,
 * then to the service's own listener when one is set.
 */
package com.selvavel.babieMusic;

/**
 * Broadcasts the status changes of the service's cache and passes them to its listener.
 */
class CacheChangeListener implements CacheListener {

    final AudioCacheService service;

    CacheChangeListener(AudioCacheService cacheService) {
        service = cacheService;
    }

    @Override
    public final void onStatusChanged(String fromUri, CacheStatus status) {
        service.broadcastStatusChange(fromUri, status);
        if (service.listener != null) {
            service.listener.onStatusChanged(fromUri, status);
        }
    }
}
