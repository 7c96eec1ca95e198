/*
 * Runs Files.delete on a background thread, then passes null or the exception's text to a
 * DeleteCallback on the main thread.
 */
package com.selvavel.babieMusic;

import android.os.AsyncTask;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Deletes a cached file off the main thread and hands the outcome to its DeleteCallback.
 */
final class FileDeleteTask extends AsyncTask<String, Void, String> {

    private final DeleteCallback callback;

    FileDeleteTask(DeleteCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns null once the file is deleted, else the reason it is not.
     */
    @Override
    protected final String doInBackground(String... paths) {
        try {
            // Only the first path is used, and Files.delete throws for a missing file or a
            // non-empty directory, so either case ends as an error string.
            Files.delete(Paths.get(paths[0]));
            return null;
        } catch (IOException e) {
            return e.toString();
        }
    }

    @Override
    protected final void onPostExecute(String error) {
        // Runs on the main thread, so the callback may change service state directly.
        callback.onDeleteFinished(error);
    }
}
