/*
 * Counts recording time up once per second while the ebook player is recording, shows it as mm:ss
 * and reposts activity.updateRunnable. At 3600 seconds it ends the recording and messages
 * autoHandler.
 */
package com.obdetia.combination.activity;

final class EbookElapsedTicker implements Runnable {

	final RazEbookPlayerActivity activity;

	EbookElapsedTicker(RazEbookPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.recording) {
			activity.timerE++;
			if (activity.timerE == 3600) {//到达1小时时重置
				// The recording is saved before the counter is cleared and finishRecording runs;
				// the message to autoHandler is sent last.
				activity.saveRecording();
				activity.timerE = 0;
				activity.finishRecording();
				activity.autoHandler.sendEmptyMessage(0);
			} else {
				// 将秒数拆分为 mm:ss 的四位数字
				activity.timerA = activity.timerE / 60 / 10;
				activity.timerB = activity.timerE / 60 - activity.timerA * 10;
				activity.timerC = (activity.timerE - activity.timerA * 10 * 60 - activity.timerB * 60) / 10;
				// For example, 125 seconds gives digits 0, 2, 0 and 5, shown as 02:05.
				activity.timerD = activity.timerE - activity.timerC * 10 - activity.timerB * 60 - activity.timerA * 60 * 10;
				activity.timeText.setText(" " + activity.timerA + activity.timerB + ":" + activity.timerC + activity.timerD);
				activity.handler.postDelayed(activity.updateRunnable, 1000);
			}

		}
	}
}
