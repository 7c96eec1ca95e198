/*
 * Shows the song list and a player that drives AudioService. A tap or the play button selects a
 * song and asks AudioCacheService for its file while a loading dialog is up; CacheReceiver then
 * hands the file path to AudioService.play, and the playback result, passed to
 * handlePlaybackResult, sets the bar, the title and the metadata load. The helpers built in
 * onCreate receive this activity and share its fields. audioService and cacheService are null
 * until they are set, and most methods here check them before use.
 */
package com.selvavel.babieMusic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

/**
 * The player screen: the catalog's songs, the title of the song that plays, its progress and time,
 * and the play button.
 */
public final class Audio131009 extends ListActivity implements MetadataCallback {

    static final String TAG = "Audio131009";

    AudioService audioService;
    boolean serviceBound;
    Playlist playlist;
    boolean autoPlay;
    String errorSource;
    AudioCacheService cacheService;
    boolean cacheBound;
    boolean dialogShown;
    SeekBar progressBar;
    /**
     * Posted on progressBar, so onDestroy and updateProgress remove it from there.
     */
    ProgressUpdater progressUpdater;
    /**
     * The time text, which blink hides and shows while the song is paused.
     */
    TextView blinkView;
    boolean blinkOn;

    private TextView titleView;
    private Button playButton;
    private ProgressVisibilityToggle visibilityToggle;
    /**
     * One Runnable instance, so removeCallbacks(blinker) finds every pending blink post.
     */
    private final Runnable blinker = this::blink;
    private CacheReceiver cacheReceiver;
    private AudioConnection audioConnection;
    private CacheConnection cacheConnection;

    /**
     * "m:ss" for a time in ms.
     */
    static String formatTime(int ms) {
        // Example: 125000 ms gives 125000 / 60000 = 2 minutes and 125000 / 1000 % 60 = 5 seconds,
        // so "2:05"; %02d pads the seconds to two digits.
        return String.format(Locale.US, "%d:%02d", ms / 60000, ms / 1000 % 60);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        AdFallbackManager.dispatchCreate(this);
        autoPlay = getIntent().getBooleanExtra(AudioCacheService.EXTRA_AUTOPLAY, false);
        // A fresh playlist is built from the catalog each time the screen is created.
        playlist = new Catalog(this).getPlaylist();
        setListAdapter(new PlaylistAdapter(this, playlist));
        titleView = findViewById(R.id.title);
        progressBar = findViewById(R.id.progress);
        progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        blinkView = findViewById(R.id.time);
        playButton = findViewById(R.id.play);
        progressUpdater = new ProgressUpdater(this);
        visibilityToggle = new ProgressVisibilityToggle(this);

        // CATEGORY_DEFAULT is listed so that broadcasts carrying that category still match, since
        // a filter must hold every category of an intent.
        IntentFilter filter = new IntentFilter(AudioCacheService.BROADCAST_ALREADY_IN_CACHE);
        filter.addAction(AudioCacheService.BROADCAST_DOWNLOADED);
        filter.addAction(AudioCacheService.BROADCAST_ERROR);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        cacheReceiver = new CacheReceiver(this);
        // From Android 13 a runtime receiver can be registered as not exported, so broadcasts from
        // other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(cacheReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cacheReceiver, filter);
        }

        // The cache is bound first, so that an auto-play on binding AudioService finds it.
        cacheConnection = new CacheConnection(this);
        bindService(new Intent(this, AudioCacheService.class), cacheConnection, BIND_AUTO_CREATE);
        Intent audioIntent = new Intent(this, AudioService.class);
        // Started as well as bound, so playback goes on after onDestroy unbinds it.
        startService(audioIntent);
        audioConnection = new AudioConnection(this);
        bindService(audioIntent, audioConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdFallbackManager.dispatchResume(this);
    }

    @Override
    protected void onPause() {
        AdFallbackManager.dispatchPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending posts are removed first, since they would touch the views and the service after
        // the screen is gone; then the receiver and both connections made in onCreate are undone.
        progressBar.removeCallbacks(progressUpdater);
        blinkView.removeCallbacks(blinker);
        unregisterReceiver(cacheReceiver);
        unbindService(audioConnection);
        unbindService(cacheConnection);
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // The tapped row becomes the playlist's selection, which CacheReceiver later reads to know
        // which song a cache answer is for.
        playlist.selected = position;
        playSelection();
    }

    /**
     * The play button pauses a playing song, resumes a paused one, or else plays the selection.
     */
    public void onPlayClicked(View view) {
        // Does nothing until audioService is set.
        if (audioService == null) {
            return;
        }
        if (audioService.isPlaying()) {
            audioService.pause();
            showPausedState();
        } else if (audioService.getState() == PlayerState.Paused) {
            // After resume the button text, the shown time and the progress updates are restored;
            // the blink loop ends on its next run because the state is no longer Paused.
            audioService.resume();
            updatePlayerViews();
            updateProgress();
        } else {
            playSelection();
        }
    }

    /**
     * The bar takes the length of the song the bound service holds.
     */
    final void onServiceBound() {
        // result is non-null only while the service holds a song it played, as when the screen
        // comes back while music goes on.
        if (audioService.result != null) {
            progressBar.setMax(audioService.result.duration);
        }
        updatePlayButton();
    }

    final void showPausedState() {
        updatePlayButton();
        // Pending blinks are removed before blinking anew, so a second pause cannot leave two
        // blink chains running.
        blinkView.removeCallbacks(blinker);
        blink();
    }

    /**
     * While the service is paused the time text blinks; otherwise it stays shown.
     */
    private void blink() {
        // Runs the toggle and reposts itself every 500 ms while Paused; the first run after the
        // state changes shows the text and stops the chain.
        if (audioService != null && audioService.getState() == PlayerState.Paused) {
            visibilityToggle.run();
            blinkView.postDelayed(blinker, 500);
        } else {
            blinkView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the cache for the selected song; its answer reaches CacheReceiver.
     */
    final void playSelection() {
        AudioItem item = playlist.getSelected();
        if (item == null) {
            return;
        }
        // A new listener bound to this activity and item is set before each request, since
        // CacheReceiver and AudioService report through item.listener.
        item.listener = new AudioItemListener(this, item);
        showDialog(3);
        // No cache service, or a refused request, reports error code -1 and takes the loading
        // dialog down at once; otherwise the dialog stays until an answer arrives, and
        // CacheReceiver removes it on the cache's error.
        if (cacheService == null || !cacheService.downloadFile(item.url, false, true)) {
            item.listener.onPlaybackError(item.url, -1);
            removeDialog(3);
        }
    }

    final void updatePlayButton() {
        // The text reads pause only while the service is actually playing; an unset or paused
        // service shows play.
        playButton.setText(audioService != null && audioService.isPlaying() ? R.string.pause : R.string.play);
    }

    final void updateProgress() {
        // Drops any queued run before running it now, so no earlier post of it is left waiting.
        progressBar.removeCallbacks(progressUpdater);
        progressUpdater.run();
    }

    final void handlePlaybackResult(AudioItem item, PlaybackResult result) {
        // The view work of PlaybackStarter is posted to the UI thread, whatever thread reports the
        // result.
        runOnUiThread(new PlaybackStarter(this, item, result));
    }

    final void releaseCache() {
        // From here on playSelection reports error -1 until cacheService is set again.
        cacheService = null;
    }

    final void applyPlaybackResult(AudioItem item, PlaybackResult result) {
        // The bar's maximum is the song's duration in ms, the same unit getPosition gives.
        progressBar.setMax(result.duration);
        updateProgress();
        // Dialog 2 is built anew, so that it names this song.
        removeDialog(2);
        // The tags are read from the played file through a read-only descriptor that covers the
        // whole file, from offset 0 to its length.
        File file = new File(result.path);
        try {
            new MetadataLoadTask(this).execute(new AssetFileDescriptor(
                    ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, file.length()));
        } catch (FileNotFoundException e) {
            // Without its file the song keeps the title of its list row.
        }
    }

    final void updatePlayerViews() {
        updatePlayButton();
        // The time text is forced visible, since a blink may have left it hidden.
        blinkView.setVisibility(View.VISIBLE);
    }

    final void showTitle(String title) {
        titleView.setText(title);
        // The fade-in is started from a post, after the new text is in place.
        titleView.post(new AnimationStarter(titleView, AnimationUtils.loadAnimation(this, android.R.anim.fade_in)));
    }

    final boolean canSeek() {
        // Needs audioService to be set; -1 means no song is loaded, so there is nothing to seek
        // in.
        return audioService.getPosition() != -1;
    }

    final void setTimeText(String text) {
        blinkView.setText(text);
    }

    /**
     * A song whose tags have a title shows that one.
     */
    @Override
    public void onMetadataLoaded(Metadata metadata) {
        // A missing or empty title keeps the one already shown.
        if (metadata.title != null && metadata.title.length() > 0) {
            showTitle(metadata.title);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog 2 names the selected song; dialog 3 is the cancelable loading dialog that
        // playSelection shows; other ids go to the superclass.
        if (id == 2) {
            return new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.now_playing, playlist.getSelected().getTitle()))
                    .setPositiveButton(android.R.string.ok, null).create();
        } else if (id == 3) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(getString(R.string.loading));
            dialog.setCancelable(true);
            return dialog;
        }
        return super.onCreateDialog(id);
    }
}
