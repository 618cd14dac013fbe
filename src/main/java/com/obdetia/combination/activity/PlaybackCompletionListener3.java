/*
 * When recorded playback finishes, it stops playback on RecordActivity. One second later,
 * ResetTimeRunnable resets the time text and the play button.
 */
package com.obdetia.combination.activity;

import android.media.MediaPlayer;
import android.os.Handler;

final class PlaybackCompletionListener3 implements MediaPlayer.OnCompletionListener {

	final RecordActivity activity;

	PlaybackCompletionListener3(RecordActivity activity) {
		this.activity = activity;
	}

	public void onCompletion(MediaPlayer paramMediaPlayer) {
		activity.stopPlayback();
		ResetTimeRunnable localResetTimeRunnable = new ResetTimeRunnable(this);
		// new Handler() binds to the calling thread's Looper, which must exist.
		new Handler().postDelayed(localResetTimeRunnable, 1000L);
	}
}
