/*
 * On playback completion, sets speakerState to IDLE at once, then resets the speaker icon half a
 * second later through ResetSpeakerIconRunnable.
 */
package com.obdetia.combination.activity;

import android.media.MediaPlayer;
import android.os.Handler;

final class PlaybackCompletionListener2 implements MediaPlayer.OnCompletionListener {
    final RazEbookPlayerActivity activity;

    PlaybackCompletionListener2(RazEbookPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        activity.speakerState = PlayState2.IDLE;
        Handler handler = new Handler();
        handler.postDelayed(new ResetSpeakerIconRunnable(this), 500L);
    }
}
