/*
 * Binds the activity to AudioCacheService. Connecting stores the service, sets cacheBound and
 * requests a load of a fixed cache file; disconnecting clears cacheBound and calls releaseCache.
 */
package com.selvavel.babieMusic;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Manages the Activity's connection to the audio cache service.
 * 
 */
final class CacheConnection implements ServiceConnection {

	final Audio131009 audio;

	CacheConnection(Audio131009 activity) {
		audio = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder boundService) {
		audio.cacheService = (AudioCacheService) ((ServiceBinder) boundService).getService();
		audio.cacheBound = true;
		audio.cacheService.requestLoad("Audio131009_cache.dat");
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		audio.cacheBound = false;
		audio.releaseCache();
	}
}
