/*
 * Carries the address and path of one deleted file from FileDeleteTask back to AudioCacheService,
 * which it either updates or tells of the failure.
 */
package com.selvavel.babieMusic;

/**
 * Applies the outcome of a FileDeleteTask to the cache item it deleted the file of.
 */
final class DeleteCallback {

    final AudioCacheService service;
    final String fromUri;
    final String filePath;

    DeleteCallback(AudioCacheService cacheService, String uri, String path) {
        service = cacheService;
        fromUri = uri;
        filePath = path;
    }

    /**
     * A null error means the file is gone: the item is no longer stored and is READY again.
     */
    final void onDeleteFinished(String error) {
        if (error == null) {
            service.setItemFlag(fromUri, false);
            service.setItemStatus(fromUri, CacheStatus.READY);
            service.broadcastDeleted(fromUri, filePath);
        } else {
            // On failure the item's flag and status stay as they were, so the item still counts as
            // stored.
            service.broadcastErrorMessage(filePath, error);
        }
    }
}
