/*
 * An immutable pair of path and length; an int of milliseconds reaches about 24 days.
 */
package com.selvavel.babieMusic;

/**
 * What AudioService reports once a song plays: the file it plays and its length in ms.
 */
final class PlaybackResult {

    final String path;
    final int duration;

    PlaybackResult(String filePath, int durationMs) {
        path = filePath;
        duration = durationMs;
    }
}
