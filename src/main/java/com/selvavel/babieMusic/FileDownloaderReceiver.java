/*
 * Each branch reads the address, drops it when it is empty or unknown to the cache, and sets the
 * item's status on service.cache. It then re-broadcasts through the service where there is more to
 * tell: DOWNLOADING and DOWNLOADED pass on the path, and ERROR passes on a message. CANCELLED only
 * changes the status.
 */
package com.selvavel.babieMusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Maps FileDownloader broadcasts onto cache item statuses. Addresses not in the cache are ignored,
 * and nothing here checks service.cache for null, so onDestroy unregisters this receiver before
 * clearing the cache.
 */
public class FileDownloaderReceiver extends BroadcastReceiver
{
  final AudioCacheService service;

  public FileDownloaderReceiver(AudioCacheService service)
  {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if ("com.selvavel.babieMusic.FileDownloader.broadcast.DOWNLOADING".equals(action))
    {
      String fromUri = intent.getStringExtra(AudioCacheService.EXTRA_FROM_URI);
      // A missing or empty address is dropped before the cache lookup, so the lookup never sees
      // null.
      if ((fromUri != null) && (fromUri.length() > 0) && (this.service.cache.containsItem(fromUri)))
      {
        String toPath = intent.getStringExtra(AudioCacheService.EXTRA_TO_PATH);
        this.service.cache.setItemStatus(fromUri, CacheStatus.DOWNLOADING);
        this.service.broadcastDownloading(fromUri, toPath);
      }
    }
    // This if is not chained to the one above, so a DOWNLOADING intent also reaches the else
    // below, where neither remaining action matches it.
    if ("com.selvavel.babieMusic.FileDownloader.broadcast.DOWNLOADED".equals(action))
    {
      String fromUri = intent.getStringExtra(AudioCacheService.EXTRA_FROM_URI);
      if ((fromUri != null) && (fromUri.length() > 0) && (this.service.cache.containsItem(fromUri)))
      {
        String toPath = intent.getStringExtra(AudioCacheService.EXTRA_TO_PATH);
        // The item is flagged as stored; deleteCachedFile clears the same flag when the file is
        // gone.
        this.service.cache.setItemFlag(fromUri, true);
        this.service.cache.setItemStatus(fromUri, CacheStatus.DOWNLOADED);
        // Autoplay defaults to false when FileDownloader leaves the extra out, which it does for
        // every outcome except success.
        boolean autoplay = intent.getBooleanExtra(AudioCacheService.EXTRA_AUTOPLAY, false);
        this.service.broadcastDownloaded(fromUri, toPath, autoplay);
      }
    }
    else
    {
      if ("com.selvavel.babieMusic.FileDownloader.broadcast.CANCELLED".equals(action))
      {
        String fromUri = intent.getStringExtra(AudioCacheService.EXTRA_FROM_URI);
        // A cancelled item keeps its flag; FileDownloader has already deleted the partial file.
        if ((fromUri != null) && (fromUri.length() > 0))
          if (this.service.cache.containsItem(fromUri))
            this.service.cache.setItemStatus(fromUri, CacheStatus.CANCELLED);
      }
      else if ("com.selvavel.babieMusic.FileDownloader.broadcast.ERROR".equals(action))
      {
        String fromUri = intent.getStringExtra(AudioCacheService.EXTRA_FROM_URI);
        if ((fromUri != null) && (fromUri.length() > 0))
          if (this.service.cache.containsItem(fromUri))
          {
            // The item is marked ERROR before the error broadcast, which is sent with or without a
            // message.
            this.service.cache.setItemStatus(fromUri, CacheStatus.ERROR);

            String errorMsg = intent.getStringExtra(AudioCacheService.EXTRA_ERROR_MESSAGE);
            // An empty message counts as none, so the plain error broadcast is sent instead.
            if ((errorMsg != null) && (errorMsg.length() > 0))
              this.service.broadcastFileError(errorMsg);
            else
              this.service.broadcastError();
          }
      }
    }
  }
}
