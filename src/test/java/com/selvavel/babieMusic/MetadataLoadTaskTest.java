/*
 * Tests MetadataLoadTask by writing Host.SONG to a temporary file, registering tags or an
 * exception for that file with ShadowMediaMetadataRetriever, and running the task to completion.
 * load waits for the task, then idles the main looper so the callback that stores into loaded has
 * run before the assertions. The cases check full tags, an empty Metadata for a null source or a
 * failed read, and no callback at all once the task is cancelled.
 */
package com.selvavel.babieMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MetadataLoadTaskTest {

    /**
     * Set by each task's callback and reset to null between cases, so a stale value cannot satisfy
     * the next assertion.
     */
    private Metadata loaded;

    private AssetFileDescriptor song() throws Exception {
        File file = File.createTempFile("song", ".wav");
        Files.write(file.toPath(), Host.SONG);
        // Offset 0 and the full file length match the DataSource the tests build, so the shadow
        // finds what was registered for this descriptor.
        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, file.length());
    }

    private void load(MetadataLoadTask task, AssetFileDescriptor song) throws Exception {
        task.execute(song);
        try {
            // Waits up to five seconds; a cancelled task throws CancellationException, which is
            // swallowed so the looper still idles and the test can check that nothing was
            // delivered.
            task.get(5, TimeUnit.SECONDS);
        } catch (java.util.concurrent.CancellationException e) {
        }
        // Idling the main looper runs whatever the task posted there, such as the delivery of its
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deliversTheTagsOfASong() throws Exception {
        AssetFileDescriptor song = song();
        DataSource source = DataSource.toDataSource(song.getFileDescriptor(), 0, song.getLength());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_TITLE, "Twinkle");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, "Babies");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_YEAR, "2024");
        load(new MetadataLoadTask(metadata -> loaded = metadata), song);
        assertEquals("Twinkle", loaded.title);
        assertEquals("Babies", loaded.artist);
        assertEquals("2024", loaded.year);
        // Genre was never registered, so it stays null.
        assertNull(loaded.genre);
    }

    @Test
    public void emptyForNoSongOrAFailedReadAndNothingWhenCancelled() throws Exception {
        // A null source still yields a Metadata object, so loaded.title can be read without a
        // NullPointerException.
        load(new MetadataLoadTask(metadata -> loaded = metadata), null);
        assertNull(loaded.title);

        AssetFileDescriptor song = song();
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(song.getFileDescriptor(), 0, song.getLength()),
                new IllegalArgumentException("not audio"));
        loaded = null;
        load(new MetadataLoadTask(metadata -> loaded = metadata), song);
        assertNull(loaded.title);

        loaded = null;
        MetadataLoadTask cancelled = new MetadataLoadTask(metadata -> loaded = metadata);
        // Cancelled before execute, so the callback is never called and loaded keeps its null.
        cancelled.cancel(false);
        load(cancelled, song());
        assertNull(loaded);
    }
}
