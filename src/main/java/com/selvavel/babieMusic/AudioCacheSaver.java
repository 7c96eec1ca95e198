/*
 * A one-shot started service: each start marshals the map it was given, through writeToParcel,
 * into bytes, writes them over the named file and broadcasts the outcome, then stops itself for
 * that start id. The reply always carries the file name, which AudioCacheSaverReceiver matches
 * against the file being saved.
 */
package com.selvavel.babieMusic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import java.io.IOException;
import java.nio.file.Files;

/**
 * Writes the AudioCacheMap it is started with to the named file in the app's files folder, then
 * broadcasts SAVED, or ERROR when the file cannot be written.
 */
public final class AudioCacheSaver extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String fileName = intent.getStringExtra(AudioCacheService.EXTRA_FILENAME);
        AudioCacheMap cache = intent.getParcelableExtra(AudioCacheService.EXTRA_AUDIO_CACHE);
        Intent reply = new Intent("com.selvavel.babieMusic.AudioCacheSaver.broadcast.SAVED");
        Parcel parcel = Parcel.obtain();
        try {
            cache.writeToParcel(parcel, 0);
            // Files.write creates the file or truncates it first, so the file holds only this map,
            // in the form AudioCacheLoader reads back.
            Files.write(getFileStreamPath(fileName).toPath(), parcel.marshall());
        } catch (IOException e) {
            reply.setAction("com.selvavel.babieMusic.AudioCacheSaver.broadcast.ERROR");
        } finally {
            parcel.recycle();
        }
        reply.addCategory(Intent.CATEGORY_DEFAULT);
        reply.putExtra(AudioCacheService.EXTRA_FILENAME, fileName);
        sendBroadcast(reply);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
