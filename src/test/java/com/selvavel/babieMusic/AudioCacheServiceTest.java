/*
 * Tests AudioCacheService as a created instance supplied by Host. They cover saving and loading
 * the cache file, switching between files, downloading through FileDownloader from Host's HTTP
 * server, cancelling and deleting. host.run and host.runUntil advance the pending work, the latter
 * until a condition holds, and host.sent returns the broadcast last sent for an action.
 */
package com.selvavel.babieMusic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioCacheServiceTest {

    /**
     * The name used when no file name is given: the package name plus "_cache.dat".
     */
    private static final String DEFAULT_FILE = "com.selvavel.babieMusic_cache.dat";
    /**
     * Used only as a key and for a temp path; nothing is ever fetched from it.
     */
    private static final String SONG_URI = "http://localhost/song.wav";

    private final Host host = new Host();
    private AudioCacheService service;

    @Before
    public void createService() {
        service = host.service(AudioCacheService.class);
    }

    @After
    public void stopServer() {
        host.close();
    }

    private void command(String action, String extra, String value) {
        // Calls onStartCommand directly with a single string extra.
        service.onStartCommand(new Intent(action).putExtra(extra, value), 0, 1);
    }

    @Test
    public void savesTheCacheAndLoadsItBack() throws Exception {
        // The item exists only in memory until the save.
        service.setItemFlag(SONG_URI, true);
        service.setItemStatus(SONG_URI, CacheStatus.READY);
        command(AudioCacheService.ACTION_START, AudioCacheService.EXTRA_FILENAME, null);
        command(AudioCacheService.ACTION_SAVE_CACHE, AudioCacheService.EXTRA_FILENAME, null);
        host.run();
        // With null names throughout, the save reply names DEFAULT_FILE.
        assertEquals(DEFAULT_FILE, host.sent(AudioCacheService.BROADCAST_SAVED).getStringExtra(AudioCacheService.EXTRA_FILENAME));

        CacheStore saved = service.cache;
        // An empty name on load also ends up at DEFAULT_FILE.
        command(AudioCacheService.ACTION_LOAD_CACHE, AudioCacheService.EXTRA_FILENAME, "");
        host.run();
        // Loading replaces the store object, so code holding the old one sees no later changes.
        assertNotSame(saved, service.cache);
        assertEquals(DEFAULT_FILE, service.cacheFileName);
        assertTrue(service.isCached(SONG_URI));
        assertEquals(CacheStatus.READY, service.getItemStatus(SONG_URI));

        // The loaded map goes on reporting status changes.
        service.setItemStatus(SONG_URI, CacheStatus.ERROR);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ERROR", host.sent(AudioCacheService.BROADCAST_STATUS_CHANGE).getStringExtra(AudioCacheService.EXTRA_STATUS));
    }

    @Test
    public void requestLoadSavesTheLoadedFileBeforeLoadingAnother() throws Exception {
        // Loading a file that does not exist yet leaves an empty cache under that name.
        service.requestLoad("a.dat");
        host.run();
        assertEquals("a.dat", service.cacheFileName);
        assertFalse(service.isCached(SONG_URI));

        service.setItemFlag(SONG_URI, true);
        service.requestLoad("b.dat");
        // After a change, loading b.dat first saves a.dat and holds b.dat in pendingLoad until the
        // save finishes.
        assertEquals("b.dat", service.pendingLoad);
        assertEquals("a.dat", service.savingFile);
        host.run();
        assertEquals("b.dat", service.cacheFileName);
        assertFalse(service.isCached(SONG_URI));

        service.requestLoad("a.dat");
        host.run();
        // Back on a.dat, the flag set earlier is there, so the save ran before the switch.
        assertTrue(service.isCached(SONG_URI));

        service.requestLoad("a.dat");
        // Asking for the file already loaded starts no service at all.
        assertNull(shadowOf(host.app).peekNextStartedService());
    }

    @Test
    public void unreadableFilesStrayRepliesAndDestroy() throws Exception {
        // A directory in place of bad.dat makes the load fail.
        host.app.getFileStreamPath("bad.dat").mkdirs();
        service.requestLoad("bad.dat");
        host.run();
        // On failure the name becomes empty, loading is cleared, and the error broadcast names
        // that empty file.
        assertEquals("", service.cacheFileName);
        assertFalse(service.loading);
        assertEquals("", host.sent(AudioCacheService.BROADCAST_ERROR).getStringExtra(AudioCacheService.EXTRA_FILE));

        CacheStore current = service.cache;
        // A LOADED reply for a file that was never requested must not replace the store.
        host.app.sendBroadcast(new Intent("com.selvavel.babieMusic.AudioCacheLoader.broadcast.LOADED")
                .addCategory(Intent.CATEGORY_DEFAULT).putExtra(AudioCacheService.EXTRA_FILENAME, "other.dat")
                .putExtra(AudioCacheService.EXTRA_AUDIO_CACHE, new AudioCacheMap()));
        host.run();
        assertSame(current, service.cache);

        service.requestLoad("c.dat");
        host.run();
        service.setItemFlag(SONG_URI, true);
        // Destroying the service after a change writes c.dat, so the file is non-empty.
        host.services.get(AudioCacheService.class).destroy();
        host.run();
        assertTrue(host.app.getFileStreamPath("c.dat").length() > 0);
    }

    @Test
    public void downloadsASongIntoTheCache() throws Exception {
        List<CacheStatus> told = new ArrayList<>();
        // The listener records every status in order for the final check.
        service.setListener((fromUri, status) -> told.add(status));
        String url = host.url("/song");
        service.onStartCommand(new Intent(AudioCacheService.ACTION_DOWNLOAD)
                .putExtra(AudioCacheService.EXTRA_FROM_URI, url).putExtra(AudioCacheService.EXTRA_AUTOPLAY, true), 0, 1);
        // QUEUED is set at once, before FileDownloader runs.
        assertEquals(CacheStatus.QUEUED, service.getItemStatus(url));
        host.runUntil(() -> service.getItemStatus(url) == CacheStatus.DOWNLOADED);
        assertTrue(service.isCached(url));
        assertArrayEquals(Host.SONG, Files.readAllBytes(new File(service.getItemPath(url)).toPath()));
        assertEquals("audio/*", host.accept);
        // The autoplay flag travels through to the DOWNLOADED broadcast.
        assertTrue(host.sent(AudioCacheService.BROADCAST_DOWNLOADED).getBooleanExtra(AudioCacheService.EXTRA_AUTOPLAY, false));

        // Downloading a url that is already cached returns true but only reports the existing
        // path, and the item's status then goes to READY.
        assertTrue(service.downloadFile(url, false, false));
        host.run();
        assertEquals(service.getItemPath(url),
                host.sent(AudioCacheService.BROADCAST_ALREADY_IN_CACHE).getStringExtra(AudioCacheService.EXTRA_TO_PATH));
        assertEquals(Arrays.asList(CacheStatus.QUEUED, CacheStatus.DOWNLOADING, CacheStatus.DOWNLOADED, CacheStatus.READY), told);
        assertEquals("READY", host.sent(AudioCacheService.BROADCAST_STATUS_CHANGE).getStringExtra(AudioCacheService.EXTRA_STATUS));
    }

    @Test
    public void refusedAndFailedDownloadsEndInError() throws Exception {
        ConnectivityManager network = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // Offline, downloadFile refuses the request and returns false.
        assertFalse(service.downloadFile(host.url("/song"), false, false));
        shadowOf(network).setActiveNetworkInfo(online);
        // An empty address is refused as well.
        assertFalse(service.downloadFile("", false, false));

        String closed;
        // Binding to port 0 and closing the socket gives a port that nothing listens on, so
        // connecting to it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = "http://localhost:" + socket.getLocalPort() + "/song";
        }
        // Each pair is an address and the text its error must contain: a refused type, an HTTP
        // status and a connect failure.
        String[][] failures = { { host.url("/page"), "text/html" }, { host.url("/gone"), "404" }, { closed, "Connect" } };
        for (String[] failure : failures) {
            assertTrue(service.downloadFile(failure[0], false, true));
            host.runUntil(() -> service.getItemStatus(failure[0]) == CacheStatus.ERROR);
            assertFalse(service.isCached(failure[0]));
            String message = host.sent(AudioCacheService.BROADCAST_ERROR).getStringExtra(AudioCacheService.EXTRA_FILE);
            // The message is passed as the assertion text so that a mismatch shows it.
            assertTrue(message, message.contains(failure[1]));
        }
    }

    @Test
    public void cancelStopsARunningDownloadAndLeavesAQueuedOne() throws Exception {
        String url = host.url("/slow");
        service.downloadFile(url, false, false);
        // A cancel before the download starts sends nothing: only the download intent is started,
        // and the download then goes on.
        service.cancelDownload(url);
        host.start(shadowOf(host.app).getNextStartedService());
        assertNull(shadowOf(host.app).peekNextStartedService());

        host.runUntil(() -> service.getItemStatus(url) == CacheStatus.DOWNLOADING);
        // This cancel is delivered before gate.countDown lets /slow continue, so the copy loop
        // sees it and deletes the partial file.
        service.cancelDownload(url);
        host.run();
        host.gate.countDown();
        host.runUntil(() -> service.getItemStatus(url) == CacheStatus.CANCELLED);
        assertFalse(new File(service.getItemPath(url)).exists());
        assertFalse(service.isCached(url));
    }

    private File cachedFile() throws Exception {
        // Writes a real file at the temp path and marks it stored, as a finished download would.
        File file = new File(service.getTempPath(SONG_URI));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Host.SONG);
        service.setItemPath(SONG_URI, file.getPath());
        service.setItemFlag(SONG_URI, true);
        return file;
    }

    @Test
    public void deletesACachedSong() throws Exception {
        File file = cachedFile();
        command(AudioCacheService.ACTION_DELETE, AudioCacheService.EXTRA_FROM_URI, SONG_URI);
        // The delete runs in a FileDeleteTask, so the test waits for the flag to clear.
        host.runUntil(() -> !service.isCached(SONG_URI));
        assertFalse(file.exists());
        assertEquals(CacheStatus.READY, service.getItemStatus(SONG_URI));
        assertEquals(file.getPath(), host.sent(AudioCacheService.BROADCAST_DELETED).getStringExtra(AudioCacheService.EXTRA_TO_PATH));
    }

    @Test
    public void deleteOfAGoneOrUndeletableFile() throws Exception {
        File file = cachedFile();
        file.delete();
        // A file that is already gone still counts as deleted: the call returns true, the flag is
        // cleared and the status is READY.
        assertTrue(service.deleteCachedFile(SONG_URI));
        assertFalse(service.isCached(SONG_URI));
        assertEquals(CacheStatus.READY, service.getItemStatus(SONG_URI));
        // A second delete of an item no longer stored returns false.
        assertFalse(service.deleteCachedFile(SONG_URI));

        cachedFile().delete();
        // A non-empty directory at the file's path makes Files.delete fail with
        // DirectoryNotEmptyException.
        new File(file, "inside").mkdirs();
        assertTrue(service.deleteCachedFile(SONG_URI));
        host.runUntil(() -> host.sent(AudioCacheService.BROADCAST_ERROR) != null);
        Intent error = host.sent(AudioCacheService.BROADCAST_ERROR);
        assertEquals(file.getPath(), error.getStringExtra(AudioCacheService.EXTRA_FILE));
        assertTrue(error.getStringExtra(AudioCacheService.EXTRA_ERROR_MESSAGE).contains("DirectoryNotEmpty"));
        // A failed delete leaves the item stored.
        assertTrue(service.isCached(SONG_URI));
    }
}
