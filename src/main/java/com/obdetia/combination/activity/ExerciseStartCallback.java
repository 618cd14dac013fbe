/*
 * Opens the exercise screen for the video's book once its exercises load, sending bookId, booktype
 * 2 and the gallery item's read flag. It uses request code 1 so that the video activity receives
 * the result. On failure it hides loading and shows a retry toast.
 */
package com.obdetia.combination.activity;

import android.content.Intent;

import com.obdetia.combination.model.Category;
import com.obdetia.combination.util.ItemListFetchCallback;

final class ExerciseStartCallback implements ItemListFetchCallback {

	ExerciseStartCallback(VideoPlayerActivity videoPlayerActivity) {
		this.activity = videoPlayerActivity;
	}

	final VideoPlayerActivity activity;

	@Override
	public void onFailure() {
		activity.dismissLoading();
		activity.showToast("练习加载失败，请重试");
	}

	@Override
	public void onItemsLoaded(Category exercises) {
		activity.dismissLoading();
		Intent intent = new Intent(activity.getActivityContext(), ExerciseActivity.class);
		intent.putExtra("if_from_course", false);
		intent.putExtra("exercise", exercises);
		intent.putExtra("id", activity.bookId);					
		intent.putExtra("booktype", "2");

		intent.putExtra("readed", activity.galleryItem.getReaded());
		activity.startActivityForResult(intent, 1);

	}

}
