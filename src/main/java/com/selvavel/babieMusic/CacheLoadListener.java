package com.selvavel.babieMusic;

/**
 * Broadcasts the status changes of a cache that AudioCacheLoader loaded and passes them to the
 * service's listener.
 */
final class CacheLoadListener implements CacheListener {

    final AudioCacheService$AudioCacheLoaderReceiver receiver;

    CacheLoadListener(AudioCacheService$AudioCacheLoaderReceiver loaderReceiver) {
        receiver = loaderReceiver;
    }

    @Override
    public final void onStatusChanged(String fromUri, CacheStatus status) {
        receiver.service.broadcastStatusChange(fromUri, status);
        if (receiver.service.listener != null) {
            receiver.service.listener.onStatusChanged(fromUri, status);
        }
    }
}
