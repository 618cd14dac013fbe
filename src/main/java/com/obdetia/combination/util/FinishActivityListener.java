/*
 * Finishes the activity captured at construction each time the view is clicked.
 */
package com.obdetia.combination.util;

import android.app.Activity;
import android.view.View;

final class FinishActivityListener implements View.OnClickListener {
	private final Activity activity;

	FinishActivityListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
