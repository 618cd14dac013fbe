/*
 * Receives the exercise category load for CourseSelect. Failure hides the loading indicator and
 * shows an error toast. Success hides it and starts ExerciseActivity for a result with request
 * code 1, passing the Category and a from-course flag.
 */
package com.obdetia.combination.activity;

import android.content.Intent;

import com.obdetia.combination.model.Category;
import com.obdetia.combination.util.ItemListFetchCallback;

final class CourseSelectExerciseCallback implements ItemListFetchCallback {

	CourseSelectExerciseCallback(CourseSelect activity) {
		this.activity = activity;
	}

	final CourseSelect activity;

	@Override
	public final void onFailure() {
		activity.dismissLoading();
		activity.showToast("练习加载失败，请重试");
	}

	@Override
	public final void onItemsLoaded(final Category copy) {
		activity.dismissLoading();
		final Intent intent = new Intent(activity.getActivityContext(), ExerciseActivity.class);
		intent.putExtra("if_from_course", true);
		intent.putExtra("exercise", copy);
		activity.startActivityForResult(intent, 1);
	}
}
