/*
 * Seeks the channel video only when the user releases the seek bar. Each progress change converts
 * the bar position into a millisecond position and stores it, and the stop-touch event seeks the
 * player to that position.
 */
package com.obdetia.combination.activity;

import android.widget.SeekBar;

final class SeekProgressListener implements SeekBar.OnSeekBarChangeListener
{
	SeekProgressListener(VideoChannelPlayerActivity videoChannelPlayerActivity) {
		this.activity = videoChannelPlayerActivity;
	}

	final VideoChannelPlayerActivity activity;
	int progress;
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Widening to long first keeps duration * progress from overflowing int. For example, a
		// duration of 600000 ms at progress 50 of 100 gives 300000.
		this.progress = (int) ((long) activity.videoPlayerHelper.mediaPlayer.getDuration()
				* progress / seekBar.getMax());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.videoPlayerHelper.mediaPlayer.seekTo(progress);

	}

}
