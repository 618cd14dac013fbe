/*
 * Opens level selection with the current level and waits for a result. The choice comes back to
 * this activity under request code 1.
 */
package com.obdetia.combination.activity;

import android.content.Intent;

final class UsaReadSelectLevelRunnable implements Runnable {

	final UsaReadSelectActivity activity;

	UsaReadSelectLevelRunnable(UsaReadSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Intent levelIntent = new Intent(activity.getActivityContext(),
				LevelActivity.class);
		levelIntent.putExtra("level", activity.level);
		activity.startActivityForResult(levelIntent, 1);
	}
}
