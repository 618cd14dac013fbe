/*
 * Acts on two message codes from the recording screen: 2001 resets the recording UI and closes the
 * screen, while 2002 stops any recording in progress and then sends it.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

final class RecordActivityHandler extends Handler {

	final RecordActivity activity;

	RecordActivityHandler(RecordActivity recordActivity) {
		activity = recordActivity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		if (msg.what == 2001) {
			activity.resetRecordingUi();
			activity.finish();
			return;
		}
		if (msg.what == 2002) {
			if (activity.recording){
				// The stop click runs first, so a recording still in progress is ended before the
				// send click fires.
				activity.stopButton.performClick();
			}
			activity.sendButton.performClick();
		}
	}
}
