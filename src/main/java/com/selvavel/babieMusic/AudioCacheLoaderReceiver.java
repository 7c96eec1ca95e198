/*
 * Receives the loader's replies for AudioCacheService and updates the service's shared load
 * fields: loading, loadingFile, pendingLoad, cacheFileName and cache. Each reply, whether LOADED,
 * CANCELLED or ERROR, is first announced through the service and then ends the load by clearing
 * loading and loadingFile.
 */
package com.selvavel.babieMusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Applies AudioCacheLoader results. Replies naming a file other than loadingFile are ignored, so a
 * stale reply cannot replace the cache or reset the load state.
 */
public class AudioCacheLoaderReceiver extends BroadcastReceiver
{
  final AudioCacheService service;

  public AudioCacheLoaderReceiver(AudioCacheService service)
  {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if ("com.selvavel.babieMusic.AudioCacheLoader.broadcast.LOADED".equals(action))
    {
      String fileName = intent.getStringExtra(AudioCacheService.EXTRA_FILENAME);
      // A reply with no file name is dropped.
      if (fileName != null)
        if (fileName.equals(this.service.loadingFile))
        {
          this.service.cacheFileName = fileName;

          // The loaded map replaces the cache object entirely; the listener on the old map is not
          // carried over, hence the new listener below.
          this.service.cache = (AudioCacheMap) intent.getParcelableExtra(AudioCacheService.EXTRA_AUDIO_CACHE);
          // A load of this same file that was queued behind a save is dropped, since this reply
          // already brought it.
          if (fileName.equals(this.service.pendingLoad))
          {
            this.service.pendingLoad = "";
          }
          // The new map gets its own listener, so its status changes are broadcast like those of
          // the map it replaces.
          this.service.cache.setListener(new CacheLoadListener(this));
          this.service.broadcastLoaded(fileName);

          // The load state is cleared only after the LOADED broadcast has been sent.
          this.service.loading = false;
          this.service.loadingFile = "";
        }
    }
    else if ("com.selvavel.babieMusic.AudioCacheLoader.broadcast.CANCELLED".equals(action))
    {
      String fileName = intent.getStringExtra(AudioCacheService.EXTRA_FILENAME);
      if (fileName != null)
        if (fileName.equals(this.service.loadingFile))
        {
          this.service.broadcastCancelled(fileName);

          this.service.loading = false;
          this.service.loadingFile = "";
        }
    }
    else if ("com.selvavel.babieMusic.AudioCacheLoader.broadcast.ERROR".equals(action))
    {
      String fileName = intent.getStringExtra(AudioCacheService.EXTRA_FILENAME);
      if (fileName != null)
        if (fileName.equals(this.service.loadingFile))
        {
          // The error is announced without the file name.
          this.service.broadcastError();

          this.service.loading = false;
          this.service.loadingFile = "";
        }
    }
  }
}
