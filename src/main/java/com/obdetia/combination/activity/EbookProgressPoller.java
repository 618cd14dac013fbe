/*
 * Refreshes the volume icons from activity.volume and reposts activity.recordRunnable every 300
 * ms, with no stop condition of its own.
 */
package com.obdetia.combination.activity;

final class EbookProgressPoller implements Runnable {

	final RazEbookPlayerActivity activity;

	EbookProgressPoller(RazEbookPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateVolumeIcons(activity.volume);
		activity.handler.postDelayed(activity.recordRunnable, 300);
	}
}
