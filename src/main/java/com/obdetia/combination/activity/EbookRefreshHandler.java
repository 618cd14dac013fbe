/*
 * Resets the ebook player's recording on any message, ignoring the message code and content.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

final class EbookRefreshHandler extends Handler {

	final RazEbookPlayerActivity activity;

	EbookRefreshHandler(RazEbookPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.resetRecording();
	}
}
