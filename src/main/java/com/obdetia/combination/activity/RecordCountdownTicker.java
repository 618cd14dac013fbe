/*
 * Counts playback time down once per second while RecordActivity is PLAYING. It shows -mm:ss and
 * reposts playbackTimer; at zero it sets IDLE and shows 00:00.
 */
package com.obdetia.combination.activity;

final class RecordCountdownTicker implements Runnable {

	final RecordActivity activity;

	RecordCountdownTicker(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Any other state ends the chain, since nothing is reposted.
		if (activity.playState == PlayState3.PLAYING) {
			activity.playStartSeconds--;
			if (activity.playStartSeconds == 0) {
				activity.playState = PlayState3.IDLE;
				activity.timeText.setText(" 00:00");
			} else {
				// 将剩余秒数拆分为 mm:ss 的四位数字
				activity.sampleCount = activity.playStartSeconds / 60 / 10;
				activity.sampleSum = activity.playStartSeconds / 60 - activity.sampleCount * 10;
				activity.peakLevel = (activity.playStartSeconds - activity.sampleCount * 10 * 60 - activity.sampleSum * 60) / 10;
				// Here sampleCount, sampleSum, peakLevel and lastLevel hold the four digits. For
				// example, 61 seconds gives 0, 1, 0 and 1, shown as -01:01.
				activity.lastLevel = activity.playStartSeconds - activity.peakLevel * 10 - activity.sampleSum * 60 - activity.sampleCount * 60 * 10;
				activity.timeText.setText("-" + activity.sampleCount + activity.sampleSum + ":" + activity.peakLevel + activity.lastLevel);
				activity.handler.postDelayed(activity.playbackTimer, 1000);
			}
		}
	}
}
