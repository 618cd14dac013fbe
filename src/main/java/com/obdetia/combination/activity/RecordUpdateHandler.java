/*
 * Calls onBottomReached on RecordActivity for every message, regardless of its code or content.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

final class RecordUpdateHandler extends Handler {

	final RecordActivity activity;

	RecordUpdateHandler(RecordActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message paramMessage) {
		activity.onBottomReached();
	}
}
