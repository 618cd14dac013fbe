/*
 * Restores RecordActivity's time text to 00:00 and resets the play button's background. It reaches
 * the activity through the completion listener that created it.
 */
package com.obdetia.combination.activity;

import com.obdetia.combination.R;

final class ResetTimeRunnable implements Runnable {

	final PlaybackCompletionListener3 owner;

	ResetTimeRunnable(PlaybackCompletionListener3 paramPlaybackCompletionListener3) {
		owner = paramPlaybackCompletionListener3;
	}

	public void run() {
		owner.activity.timeText.setText(" 00:00");
		owner.activity.playButton.setBackgroundResource(R.drawable.selector_voice_play);
	}
}
