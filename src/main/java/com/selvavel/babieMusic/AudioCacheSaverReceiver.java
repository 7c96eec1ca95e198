/*
 * Receives the saver's replies for AudioCacheService. Each reply for the file in savingFile,
 * whether SAVED, CANCELLED or ERROR, is announced through the service, ends the save by clearing
 * saving and savingFile, and then starts the load that waited in pendingLoad, if any.
 */
package com.selvavel.babieMusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Applies AudioCacheSaver results. Replies naming a file other than savingFile are ignored.
 */
public class AudioCacheSaverReceiver extends BroadcastReceiver
{
  final AudioCacheService service;

  public AudioCacheSaverReceiver(AudioCacheService service)
  {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if ("com.selvavel.babieMusic.AudioCacheSaver.broadcast.SAVED".equals(action))
    {
      String fileName = intent.getStringExtra(AudioCacheService.EXTRA_FILENAME);
      if (fileName != null)
        if (fileName.equals(this.service.savingFile))
        {
          this.service.broadcastSaved(fileName);

          // The save state is cleared before the waiting load starts, so loadCache runs with no
          // save in progress.
          this.service.saving = false;
          this.service.savingFile = "";

          // A waiting load starts after the save ends, whether it succeeded, was cancelled or
          // failed, so a failed save never blocks the requested load.
          if ((this.service.pendingLoad != null) && (this.service.pendingLoad.length() > 0))
          {
            this.service.loadCache(this.service.pendingLoad);
            this.service.pendingLoad = "";
          }
        }
    }
    else if ("com.selvavel.babieMusic.AudioCacheSaver.broadcast.CANCELLED".equals(action))
    {
      String fileName = intent.getStringExtra(AudioCacheService.EXTRA_FILENAME);
      if (fileName != null)
        if (fileName.equals(this.service.savingFile))
        {
          // A cancelled save is announced with its file name.
          this.service.broadcastCancelled(fileName);

          this.service.saving = false;
          this.service.savingFile = "";

          if ((this.service.pendingLoad != null) && (this.service.pendingLoad.length() > 0))
          {
            this.service.loadCache(this.service.pendingLoad);
            this.service.pendingLoad = "";
          }
        }
    }
    else if ("com.selvavel.babieMusic.AudioCacheSaver.broadcast.ERROR".equals(action))
    {
      String fileName = intent.getStringExtra(AudioCacheService.EXTRA_FILENAME);
      if (fileName != null)
        if (fileName.equals(this.service.savingFile))
        {
          // The error is announced without the file name.
          this.service.broadcastError();

          this.service.saving = false;
          this.service.savingFile = "";

          if ((this.service.pendingLoad != null) && (this.service.pendingLoad.length() > 0))
          {
            this.service.loadCache(this.service.pendingLoad);
            this.service.pendingLoad = "";
          }
        }
    }
  }
}
