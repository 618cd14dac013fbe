/*
 * Runs on the Timer thread and, while the player is playing and the seek bar is not held down,
 * asks ProgressHandler to refresh the bar.
 */
package com.obdetia.combination.util;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
	final VideoPlayer player;

	ProgressTimerTask(VideoPlayer player) {
		super();
		this.player = player;
	}

	@Override
	public final void run() {
		// mediaPlayer is null before the first surfaceCreated and after release.
		if (player.mediaPlayer == null) {
			return;
		}
		if (player.mediaPlayer.isPlaying() && !player.seekBar.isPressed()) {
			player.handler.sendEmptyMessage(0);
		}
	}
}
