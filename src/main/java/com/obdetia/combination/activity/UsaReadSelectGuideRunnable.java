/*
 * Starts the reading guide screen from the reading-select activity's context, with no extras.
 */
package com.obdetia.combination.activity;

import android.content.Intent;

final class UsaReadSelectGuideRunnable implements Runnable {

	final UsaReadSelectActivity activity;

	UsaReadSelectGuideRunnable(UsaReadSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Intent guideIntent = new Intent(this.activity.getActivityContext(),
				ReadGuideActivitySub.class);
		this.activity.startActivity(guideIntent);
	}
}
