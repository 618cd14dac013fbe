/*
 * Hides the guide screen's keyboard and then its loading indicator when run.
 */
package com.obdetia.combination.activity;

final class GuideResetRunnable implements Runnable {

	final ReadGuideActivity activity;

	GuideResetRunnable(ReadGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideKeyboard();
		activity.dismissLoading();
	}
}
