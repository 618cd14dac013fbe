/*
 * Counts recording time up once per second while RecordActivity is recording, shows mm:ss and
 * reposts recordTimer. At 3600 seconds it saves and resets the recording and sends message 0 to
 * dialogShowerHandler.
 */
package com.obdetia.combination.activity;

final class RecordElapsedTicker implements Runnable {

	final RecordActivity activity;

	RecordElapsedTicker(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.recording) {
			activity.recordSeconds++;
			if (activity.recordSeconds == 3600) {//到达1小时时重置
				// The recording is saved before the counter and recording are reset.
				activity.saveRecording();
				activity.recordSeconds = 0;
				activity.resetRecording();
				activity.dialogShowerHandler.sendEmptyMessage(0);
			} else {
				// 将秒数拆分为 mm:ss 的四位数字
				activity.sampleCount = activity.recordSeconds / 60 / 10;
				activity.sampleSum = activity.recordSeconds / 60 - activity.sampleCount * 10;
				activity.peakLevel = (activity.recordSeconds - activity.sampleCount * 10 * 60 - activity.sampleSum * 60) / 10;
				// For example, 3599 seconds gives 5, 9, 5 and 9, shown as 59:59, the last value
				// displayed before the reset.
				activity.lastLevel = activity.recordSeconds - activity.peakLevel * 10 - activity.sampleSum * 60 - activity.sampleCount * 60 * 10;
				activity.timeText.setText(" " + activity.sampleCount + activity.sampleSum + ":" + activity.peakLevel + activity.lastLevel);
				activity.handler.postDelayed(activity.recordTimer, 1000);
			}
		}
	}
}
