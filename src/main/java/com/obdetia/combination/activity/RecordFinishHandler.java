/*
 * On message 2001 it resets the recording UI and then finishes RecordActivity; other messages are
 * ignored.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

final class RecordFinishHandler extends Handler {

	final RecordActivity activity;

	RecordFinishHandler(RecordActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message paramMessage) {
		if (paramMessage.what == 2001) {
			activity.resetRecordingUi();
			activity.finish();
		}
	}
}
