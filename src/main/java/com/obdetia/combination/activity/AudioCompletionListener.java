/*
 * When audio playback finishes, stops the activity's media player, then one second later resets
 * the time label and play and stop buttons through ResetAudioRunnable.
 */
package com.obdetia.combination.activity;

import android.media.MediaPlayer;
import android.os.Handler;

final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final RazEbookPlayerActivity activity;

    AudioCompletionListener(RazEbookPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        activity.stopMediaPlayer();
        // new Handler() binds to the calling thread's Looper, so this callback must run on a
        // thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(new ResetAudioRunnable(this), 1000L);
    }
}
