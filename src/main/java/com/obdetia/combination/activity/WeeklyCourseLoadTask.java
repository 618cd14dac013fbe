/*
 * Runs WeeklyCourseActivity.loadLocalCourses for the given activity on an AsyncTask worker thread
 * and returns nothing, with no onPostExecute step.
 */
package com.obdetia.combination.activity;

import android.os.AsyncTask;

final class WeeklyCourseLoadTask extends AsyncTask<Object, Object, Object> {
	WeeklyCourseLoadTask(WeeklyCourseActivity activity) {
		this.activity = activity;
	}

	final WeeklyCourseActivity activity;

	@Override
	protected final Object doInBackground(final Object... params) {
		WeeklyCourseActivity.loadLocalCourses(activity);
		return null;
	}
}
