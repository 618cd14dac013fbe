/*
 * Updates RecordActivity's volume bars from its volume field and reposts volumeTimer every 300 ms,
 * with no stop check.
 */
package com.obdetia.combination.activity;

final class RecordPollRunnable implements Runnable {

	final RecordActivity activity;

	RecordPollRunnable(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateVolumeBars(activity.volume);
		activity.handler.postDelayed(activity.volumeTimer, 300);
	}
}
