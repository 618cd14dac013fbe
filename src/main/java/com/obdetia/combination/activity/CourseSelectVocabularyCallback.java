/*
 * Receives the flashcard vocabulary load for CourseSelect. Failure hides the loading indicator and
 * shows an error toast. Success starts VocabularyPlayerActivity for a result with request code 3,
 * passing the VocabularyItem and the course id as a string.
 */
package com.obdetia.combination.activity;

import android.content.Intent;

import com.obdetia.combination.response.VocabularyItem;
import com.obdetia.combination.util.VocabularyCallback;

final class CourseSelectVocabularyCallback implements VocabularyCallback {
	CourseSelectVocabularyCallback(CourseSelect activity) {
		this.activity = activity;
	}

	final CourseSelect activity;

	@Override
	public final void onFailure() {
		activity.dismissLoading();
		activity.showToast("闪卡加载失败，请重试");
	}

	@Override
	public final void onSuccess(final VocabularyItem item) {
		activity.dismissLoading();
		final Intent toPlayer = new Intent();
		toPlayer.setClass(activity, VocabularyPlayerActivity.class);
		toPlayer.putExtra("vocabulary_item", item);
		toPlayer.putExtra("id", activity.course.getId() + "");
		activity.startActivityForResult(toPlayer, 3);
	}
}
