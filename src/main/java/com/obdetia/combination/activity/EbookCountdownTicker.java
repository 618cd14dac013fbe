/*
 * Counts playback time down once per second while the ebook player is PLAYING. It shows the
 * remaining seconds as -mm:ss and reposts activity.progressRunnable until the count reaches zero.
 */
package com.obdetia.combination.activity;

final class EbookCountdownTicker implements Runnable {

	final RazEbookPlayerActivity activity;

	EbookCountdownTicker(RazEbookPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// In any other state the tick does nothing and is not reposted, so the countdown stops.
		if (activity.playState == PlayState2.PLAYING) {
			activity.savedPosition--;
			if (activity.savedPosition == 0) {
				activity.playState = PlayState2.IDLE;
				activity.timeText.setText(" 00:00");
			} else {
				// 将剩余秒数拆分为 mm:ss 的四位数字
				activity.timerA = activity.savedPosition / 60 / 10;
				activity.timerB = activity.savedPosition / 60 - activity.timerA * 10;
				// For example, 754 seconds gives digits 1, 2, 3 and 4, shown as -12:34.
				activity.timerC = (activity.savedPosition - activity.timerA * 10 * 60 - activity.timerB * 60) / 10;
				activity.timerD = activity.savedPosition - activity.timerC * 10 - activity.timerB * 60 - activity.timerA * 60 * 10;
				activity.timeText.setText("-" + activity.timerA + activity.timerB + ":" + activity.timerC + activity.timerD);
				activity.handler.postDelayed(activity.progressRunnable, 1000);
			}

		}
	}
}
