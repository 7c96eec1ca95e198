/*
 * Reacts to SeekBar drags made by the user while a service is attached. The service seeks only
 * when canSeek allows it, but the time label always shows the dragged position; programmatic
 * changes and touch start or stop are ignored.
 */
package com.selvavel.babieMusic;

import android.widget.SeekBar;

/**
 * Listens for seek events of the on-screen audio progress SeekBar.
 * 
 */
final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    final Audio131009 audio;

    ProgressSeekListener(Audio131009 activity) {
        audio = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && audio.audioService != null) {
            if (audio.canSeek())
                audio.audioService.seekTo(progress);
            audio.setTimeText(Audio131009.formatTime(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
