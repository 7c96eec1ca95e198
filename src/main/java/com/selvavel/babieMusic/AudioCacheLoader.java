/*
 * Runs as a one-shot started service: each start reads one file, builds the map from its bytes and
 * answers by broadcast, then stops itself for that start id. The reply always carries the file
 * name, which AudioCacheLoaderReceiver matches against the file it is loading.
 */
package com.selvavel.babieMusic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads an AudioCacheMap from the named file in the app's files folder and broadcasts LOADED with
 * it, or ERROR when the file cannot be read. A file that is not there yet loads as an empty map.
 */
public final class AudioCacheLoader extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String fileName = intent.getStringExtra(AudioCacheService.EXTRA_FILENAME);
        File file = getFileStreamPath(fileName);
        Intent reply = new Intent("com.selvavel.babieMusic.AudioCacheLoader.broadcast.LOADED");
        AudioCacheMap cache = new AudioCacheMap();
        Parcel parcel = Parcel.obtain();
        try {
            if (file.exists()) {
                byte[] data = Files.readAllBytes(file.toPath());
                // unmarshall leaves the position at the end of the data, so it is reset to 0
                // before the map is read back.
                parcel.unmarshall(data, 0, data.length);
                parcel.setDataPosition(0);
                cache = AudioCacheMap.CREATOR.createFromParcel(parcel);
            }
            reply.putExtra(AudioCacheService.EXTRA_AUDIO_CACHE, cache);
        } catch (IOException | RuntimeException e) {
            reply.setAction("com.selvavel.babieMusic.AudioCacheLoader.broadcast.ERROR");
        } finally {
            parcel.recycle();
        }
        reply.addCategory(Intent.CATEGORY_DEFAULT);
        reply.putExtra(AudioCacheService.EXTRA_FILENAME, fileName);
        sendBroadcast(reply);
        // stopSelf(startId) ends the service only if no later start is pending.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
