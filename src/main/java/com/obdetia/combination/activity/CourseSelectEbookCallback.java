/*
 * Receives an ebook chapter load for CourseSelect. Failure hides the loading indicator and shows a
 * parse-error toast. Success also clears the busy flag and posts CourseSelectEbookRunnable to run
 * 300 ms later.
 */
package com.obdetia.combination.activity;

import com.obdetia.combination.model.ChapterList;
import com.obdetia.combination.util.PageLoadCallback;

final class CourseSelectEbookCallback implements PageLoadCallback {
	CourseSelectEbookCallback(CourseSelect activity) {
		this.activity = activity;
	}

	final CourseSelect activity;

	@Override
	public final void onFailure() {
		activity.dismissLoading();
		activity.showToast("解析出错，请重试");
	}

	@Override
	public final void onPageLoaded(final ChapterList result) {
		activity.dismissLoading();
		activity.busy = false;
		activity.getHandler().postDelayed(new CourseSelectEbookRunnable(this, result), 300);
	}
}
