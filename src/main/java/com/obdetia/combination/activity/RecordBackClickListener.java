/*
 * Decides what back does on the recording screen: it closes at once only when not recording and
 * either submitted or not stopped, and otherwise shows the exit dialog.
 */
package com.obdetia.combination.activity;

import android.view.View;

final class RecordBackClickListener implements View.OnClickListener {

	final RecordActivity activity;

	RecordBackClickListener(RecordActivity recordActivity) {
		activity = recordActivity;
	}

	@Override
	public final void onClick(View v) {
		if ((activity.submitted) || (!activity.stopped)) {
			if (!activity.recording){
				activity.resetRecordingUi();
				activity.finish();
				return;
			}
		}
		activity.showExitDialog();
	}
}
