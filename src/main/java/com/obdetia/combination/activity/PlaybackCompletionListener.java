/*
 * When the speaker audio ends, sets speakerState to IDLE at once. Half a second later,
 * SpeakerIconResetTask restores the normal loudspeaker icon.
 */
package com.obdetia.combination.activity;

import android.media.MediaPlayer;
import android.os.Handler;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final EbookPlayerActivityNew activity;

    PlaybackCompletionListener(EbookPlayerActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.activity.speakerState = PlaybackState.IDLE;
        SpeakerIconResetTask task = new SpeakerIconResetTask(this);
        new Handler().postDelayed(task, 500L);
    }
}
