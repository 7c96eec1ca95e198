/*
 * Drives the Audio131009 activity end to end under Robolectric. Host supplies real cache and audio
 * service instances for binding and serves the songs over HTTP. ShadowMediaPlayer is told each
 * downloaded file's length so that playback runs in shadow time. Each test fills the audio
 * service's playlist before start, and time is moved on by idling the main looper, which advances
 * the progress bar and the blink timer.
 */
package com.selvavel.babieMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class Audio131009Test {

    /**
     * Host owns the test application, the HTTP server and the service instances, and it is closed
     * after each test.
     */
    private final Host host = new Host();
    private AudioService audioService;
    private AudioCacheService cacheService;
    private ActivityController<Audio131009> activity;
    private Audio131009 audio;

    @Before
    public void bindServices() {
        // Registered before the activity is built, so its bind calls reach these same instances;
        // the test asserting the same playlist depends on that.
        cacheService = host.bindable(AudioCacheService.class);
        audioService = host.bindable(AudioService.class);
    }

    @After
    public void stopServer() {
        host.close();
    }

    private void start(Intent launch) throws Exception {
        activity = Robolectric.buildActivity(Audio131009.class, launch).setup();
        audio = activity.get();
        // Host's pending work is run after setup so that the bindings are in place before any
        // assertion.
        host.run();
    }

    /** A playlist of songs served by the host; each path is also a title. */
    private Playlist songs(String... paths) throws Exception {
        List<AudioItem> items = new ArrayList<>();
        for (String path : paths) {
            // Each path serves as both the song's title and its address on the Host server.
            items.add(new AudioItem(path, host.url(path)));
            // Keyed by the temp path that getTempPath derives from the url, so the shadow player
            // reports 75000 ms for the downloaded file.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cacheService.getTempPath(host.url(path))),
                    new ShadowMediaPlayer.MediaInfo(75000, 0));
        }
        return new Playlist(items);
    }

    private String text(int id) {
        return ((TextView) audio.findViewById(id)).getText().toString();
    }

    private void tapRow(int position) throws Exception {
        // Passing a null view, with the position as the id, stands for a tap on that row.
        audio.getListView().performItemClick(null, position, position);
        // The dialog with id 3 must be showing right after the tap; the tests expect it gone once
        // playback starts or fails.
        assertNotNull(shadowOf(audio).getDialogById(3));
        // Waits for either outcome, playback or a recorded error source, so failing songs do not
        // hang.
        host.runUntil(() -> audioService.isPlaying() || audio.errorSource != null);
    }

    @Test
    public void startListsTheCatalogAndBindsTheServices() throws Exception {
        start(null);
        // With no playlist set beforehand, the activity lists its own catalog of three songs.
        assertEquals(3, audio.getListAdapter().getCount());
        assertEquals("Twinkle Tone", audio.getListAdapter().getItem(0).toString());
        assertEquals("0:00", text(R.id.time));
        assertEquals("Play", text(R.id.play));
        assertTrue(audio.serviceBound && audio.cacheBound);
        assertSame(audio.playlist, audioService.getPlaylist());
        // The cache file name is built from the activity's class name.
        assertEquals("Audio131009_cache.dat", cacheService.cacheFileName);
    }

    @Test
    public void tappingARowPlaysItsSong() throws Exception {
        audioService.setPlaylist(songs("/song", "/slow"));
        start(null);
        tapRow(0);
        assertEquals(0, audio.playlist.selected);
        assertNull(shadowOf(audio).getDialogById(3));
        assertEquals("Now playing: /song", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertEquals("/song", text(R.id.title));
        assertEquals("Pause", text(R.id.play));
        // The maximum is the 75000 ms registered for the shadow player.
        assertEquals(75000, audio.progressBar.getMax());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds of looper time must move the progress by at least 10000 ms.
        assertTrue(audio.progressBar.getProgress() >= 10000);
        assertEquals(Audio131009.formatTime(audio.progressBar.getProgress()), text(R.id.time));

        // Seek by dragging the bar.
        shadowOf(audio.progressBar).getOnSeekBarChangeListener().onProgressChanged(audio.progressBar, 61000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(61000, audioService.getPosition());
        assertEquals("1:01", text(R.id.time));
    }

    @Test
    public void playButtonPausesAndResumes() throws Exception {
        audioService.setPlaylist(songs("/song"));
        start(null);
        tapRow(0);
        Button play = audio.findViewById(R.id.play);
        play.performClick();
        assertEquals(PlayerState.Paused, audioService.getState());
        assertEquals("Play", text(R.id.play));
        // INVISIBLE right after the pause and VISIBLE 500 ms later shows that the blink timer runs
        // while paused.
        assertEquals(View.INVISIBLE, audio.blinkView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, audio.blinkView.getVisibility());
        int paused = audio.progressBar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds pass without progress while the song is paused.
        assertEquals(paused, audio.progressBar.getProgress());

        play.performClick();
        assertEquals("Pause", text(R.id.play));
        assertEquals(View.VISIBLE, audio.blinkView.getVisibility());
        int resumed = audio.progressBar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After resuming, 3 s of looper time must add at least 2000 ms.
        assertTrue(audio.progressBar.getProgress() >= resumed + 2000);
    }

    @Test
    public void failedDownloadsAndPlaysReachTheItemListener() throws Exception {
        audioService.setPlaylist(songs("/gone", "/page", "/song"));
        start(null);
        tapRow(0);
        // /gone answers 404, and the download's error text reaches errorSource.
        assertTrue(audio.errorSource.contains("404"));
        assertNull(shadowOf(audio).getDialogById(3));

        // Making the shadow player throw on /song's file gives a play failure after a successful
        // download.
        ShadowMediaPlayer.addException(DataSource.toDataSource(cacheService.getTempPath(host.url("/song"))),
                new IOException("unreadable"));
        // Cleared so that tapRow waits for the new error and not the old one.
        audio.errorSource = null;
        tapRow(2);
        assertTrue(audio.errorSource.contains("unreadable"));
        assertEquals(PlayerState.Stopped, audioService.getState());

        ConnectivityManager network = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, the tap fails before any download starts: errorSource is the url itself and no
        // dialog opens, which is why tapRow is not used here.
        shadowOf(network).setActiveNetworkInfo(null);
        audio.getListView().performItemClick(null, 1, 1);
        assertEquals(host.url("/page"), audio.errorSource);
        assertNull(shadowOf(audio).getDialogById(3));
    }

    @Test
    public void comingBackToARunningService() throws Exception {
        audioService.setPlaylist(songs("/song"));
        start(null);
        tapRow(0);
        ((Button) audio.findViewById(R.id.play)).performClick();
        // Destroying the activity leaves the services and their paused state behind, and the new
        // activity must pick them up.
        activity.destroy();
        start(null);
        assertEquals("Play", text(R.id.play));
        assertEquals(View.INVISIBLE, audio.blinkView.getVisibility());
        assertEquals(75000, audio.progressBar.getMax());
        assertEquals(1, audio.getListAdapter().getCount());

        activity.destroy();
        // EXTRA_AUTOPLAY in the launch intent makes the new activity resume playback.
        start(new Intent().putExtra(AudioCacheService.EXTRA_AUTOPLAY, true));
        assertTrue(audioService.isPlaying());
        assertEquals("Pause", text(R.id.play));

        for (ServiceConnection connection : shadowOf(host.app).getBoundServiceConnections()) {
            if (connection instanceof CacheConnection) {
                // Only the cache connection is dropped, and the activity must clear its
                // cacheService reference in response.
                connection.onServiceDisconnected(null);
            }
        }
        assertNull(audio.cacheService);
    }
}
