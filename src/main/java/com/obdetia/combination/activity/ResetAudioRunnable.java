/*
 * Runs one second after audio completion. It resets the time label to zero, restores the play
 * button's background and disables stop, since the player was already stopped.
 */
package com.obdetia.combination.activity;

import com.obdetia.combination.R;

final class ResetAudioRunnable implements Runnable {
    final AudioCompletionListener listener;

    ResetAudioRunnable(AudioCompletionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.timeText.setText(" 00:00");
        listener.activity.playButton.setBackgroundResource(R.drawable.selector_voice_play);
        listener.activity.stopButton.setEnabled(false);
    }
}
