/*
 * Drives the app end to end under Robolectric. Both services are made bindable before the activity
 * is built, so any binding it makes reaches their binders, and host.run then carries out whatever
 * startup started. Before the tap, a 1000 ms length is registered for the first song's cache path
 * so the shadow player can prepare it. runUntil waits until the service is playing or the activity
 * records an error source, and print dumps the title, rows, time, play button and any error.
 */
package com.selvavel.babieMusic;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The README's start: launches Audio131009 as the launcher would, Host doing the system's part,
 * prints the screen, taps the first song (served by stubs/songs on this machine) and prints the
 * screen again. Not one of the tests: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Host host = new Host();
        AudioCacheService cacheService = host.bindable(AudioCacheService.class);
        AudioService audioService = host.bindable(AudioService.class);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Audio131009 audio = Robolectric.buildActivity(Audio131009.class, launcher).setup().get();
        host.run();
        print(audio);

        // The host's media decoder knows the song's length once it is in the cache.
        String url = audio.playlist.items.get(0).url;
        // MediaInfo(1000, 0) gives a 1000 ms duration with no preparation delay, keyed by the path
        // getTempPath returns for this url.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cacheService.getTempPath(url)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        audio.getListView().performItemClick(null, 0, 0);
        // Either outcome ends the wait, so a failed download prints its error instead of timing
        // out.
        host.runUntil(() -> audioService.isPlaying() || audio.errorSource != null);
        print(audio);
    }

    private static void print(Audio131009 audio) {
        StringBuilder screen = new StringBuilder("\n== screen ==\ntitle: ")
                .append(((TextView) audio.findViewById(R.id.title)).getText());
        ListAdapter rows = audio.getListAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows are numbered from 1 and each item is shown by its toString.
            screen.append("\nrow ").append(i + 1).append(": ").append(rows.getItem(i));
        }
        screen.append("\ntime: ").append(((TextView) audio.findViewById(R.id.time)).getText())
                .append("\nbutton: ").append(((TextView) audio.findViewById(R.id.play)).getText());
        if (audio.errorSource != null) {
            screen.append("\nerror: ").append(audio.errorSource);
        }
        System.out.println(screen);
    }
}
