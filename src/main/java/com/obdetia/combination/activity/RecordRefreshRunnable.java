/*
 * Starts playback on RecordActivity when run, with no state check.
 */
package com.obdetia.combination.activity;

final class RecordRefreshRunnable implements Runnable {

	final RecordActivity activity;

	RecordRefreshRunnable(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startPlayback();
	}
}
