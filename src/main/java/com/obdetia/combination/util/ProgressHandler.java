/*
 * Handler bound to the looper of its creating thread. On any message it moves the player's seek
 * bar to the playback position scaled to the bar's maximum; ProgressTimerTask posts these
 * messages.
 */
package com.obdetia.combination.util;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
	final VideoPlayer player;

	ProgressHandler(VideoPlayer player) {
		super();
		this.player = player;
	}

	@Override
	public final void handleMessage(Message msg) {
		int position = player.mediaPlayer.getCurrentPosition();
		int duration = player.mediaPlayer.getDuration();

		if (duration > 0) {
			// Long arithmetic avoids int overflow: a max of 1000 at 30000 of 120000 ms gives 250.
			long pos = (long) player.seekBar.getMax() * position / duration;
			player.seekBar.setProgress((int) pos);
		}
	}
}
