/*
 * Keeps two concurrent sets keyed by address. The running set stops a second download of the same
 * address from starting, and the copy loop polls the cancelled set between buffers. onStartCommand
 * only touches these sets, while download does the HTTP work on a new thread and always clears
 * both sets at the end, so a later request for the address starts afresh. Every reply carries the
 * address and the target path.
 */
package com.selvavel.babieMusic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads FROM_URI to TO_PATH over HTTP on a thread of its own, broadcasting DOWNLOADING, then
 * DOWNLOADED, CANCELLED or ERROR with the extras AudioCacheService reads. The CANCEL action stops
 * a running download of the address.
 */
public final class FileDownloader extends Service {

    static final String ACTION_CANCEL = "com.selvavel.babieMusic.FileDownloader.action.CANCEL";

    /**
     * Addresses with a download thread in flight; add returns false for a duplicate, which is then
     * dropped.
     */
    private final Set<String> running = ConcurrentHashMap.newKeySet();
    /**
     * Only cancels for running addresses land here, so a stray cancel cannot stop a later download
     * of the same address.
     */
    private final Set<String> cancelled = ConcurrentHashMap.newKeySet();

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        final String fromUri = intent.getStringExtra(AudioCacheService.EXTRA_FROM_URI);
        if (ACTION_CANCEL.equals(intent.getAction())) {
            if (running.contains(fromUri)) {
                cancelled.add(fromUri);
            }
        } else if (running.add(fromUri)) {
            // The thread captures the request intent and reads the target path and options from
            // it.
            new Thread(() -> download(intent, fromUri)).start();
        }
        // With START_NOT_STICKY the system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    private void download(Intent request, String fromUri) {
        String toPath = request.getStringExtra(AudioCacheService.EXTRA_TO_PATH);
        Intent reply = new Intent();
        reply.addCategory(Intent.CATEGORY_DEFAULT);
        reply.putExtra(AudioCacheService.EXTRA_FROM_URI, fromUri);
        reply.putExtra(AudioCacheService.EXTRA_TO_PATH, toPath);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(fromUri).openConnection();
            String accept = request.getStringExtra(AudioCacheService.EXTRA_ACCEPT_HEADER);
            if (accept != null) {
                connection.setRequestProperty("Accept", accept);
            }
            boolean stopped = false;
            try {
                int code = connection.getResponseCode();
                // Statuses of 400 and up become IOExceptions and take the ERROR path, for example
                // "java.io.IOException: HTTP 404 for <address>".
                if (code >= 400) {
                    throw new IOException("HTTP " + code + " for " + fromUri);
                }
                // The type is compared without its parameters, such as "; charset=utf-8".
                String type = connection.getContentType();
                ArrayList<String> refused = request
                        .getStringArrayListExtra(AudioCacheService.EXTRA_UNACCEPTABLE_MIME_TYPES);
                // A type is refused only when the response reports one and the request sent a
                // refused list; if either is missing, any type passes.
                if (type != null && refused != null && refused.contains(type.split(";")[0].trim())) {
                    throw new IOException("Refused " + type + " from " + fromUri);
                }
                // DOWNLOADING is sent only after the status and type checks pass, so refused
                // responses never show as downloading.
                send(reply, "com.selvavel.babieMusic.FileDownloader.broadcast.DOWNLOADING");
                try (InputStream in = connection.getInputStream();
                        OutputStream out = new FileOutputStream(toPath)) {
                    byte[] buffer = new byte[8192];
                    // The cancel flag is checked before each read, and the chunk read when the
                    // cancel is seen is still written; the partial file is deleted below.
                    for (int count; !stopped && (count = in.read(buffer)) != -1;) {
                        stopped = cancelled.contains(fromUri);
                        out.write(buffer, 0, count);
                    }
                }
            } finally {
                connection.disconnect();
            }
            // stopped is set only inside the loop, so a cancel that arrives after the last read
            // still ends in DOWNLOADED.
            if (stopped) {
                new File(toPath).delete();
                send(reply, "com.selvavel.babieMusic.FileDownloader.broadcast.CANCELLED");
            } else {
                // Autoplay is echoed only on success and defaults to false.
                reply.putExtra(AudioCacheService.EXTRA_AUTOPLAY,
                        request.getBooleanExtra(AudioCacheService.EXTRA_AUTOPLAY, false));
                send(reply, "com.selvavel.babieMusic.FileDownloader.broadcast.DOWNLOADED");
            }
        } catch (IOException e) {
            reply.putExtra(AudioCacheService.EXTRA_ERROR_MESSAGE, e.toString());
            send(reply, "com.selvavel.babieMusic.FileDownloader.broadcast.ERROR");
        } finally {
            // Cleared whatever the outcome, so the address can be downloaded again.
            running.remove(fromUri);
            cancelled.remove(fromUri);
        }
    }

    /**
     * Each broadcast gets an intent of its own, as a sent one may still be on its way.
     */
    private void send(Intent reply, String action) {
        sendBroadcast(new Intent(reply).setAction(action));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be driven through started intents.
        return null;
    }
}
