/*
 * When listening playback ends, stops the player at once. One second later, ResetPlayerUiTask
 * resets the time display, the play button and the stop button.
 */
package com.obdetia.combination.activity;

import android.media.MediaPlayer;
import android.os.Handler;

final class ListenCompletionListener implements MediaPlayer.OnCompletionListener {
    final EbookPlayerActivityNew activity;

    ListenCompletionListener(EbookPlayerActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.activity.stopPlayer();
        ResetPlayerUiTask task = new ResetPlayerUiTask(this);
        new Handler().postDelayed(task, 1000L);
    }
}
