/*
 * Receives the result of loading an exercise category for one gallery sub item. On failure it
 * hides the loading indicator and shows a retry toast. On success it hides the indicator and opens
 * ExerciseActivity with the category and the item's details.
 */
package com.obdetia.combination.activity;

import android.content.Intent;

import com.obdetia.combination.model.Category;
import com.obdetia.combination.response.KetangGallerySubItem;
import com.obdetia.combination.util.ItemListFetchCallback;

final class ExerciseLoadCallback3 implements ItemListFetchCallback {

	final ReadGalleryActivity activity;
	private final KetangGallerySubItem item;

	ExerciseLoadCallback3(ReadGalleryActivity paramReadGalleryActivity, KetangGallerySubItem paramKetangGallerySubItem) {
		activity = paramReadGalleryActivity;
		item = paramKetangGallerySubItem;
	}

	@Override
	public void onFailure() {
		activity.dismissLoading();
		activity.showToast("练习加载失败，请重试");
	}

	@Override
	public void onItemsLoaded(Category paramCategory) {
		activity.dismissLoading();
		Intent localIntent = new Intent(activity.getActivityContext(), ExerciseActivity.class);
		localIntent.putExtra("if_from_course", false);
		// The Category goes in as an extra, so it must be Serializable or Parcelable for this
		// putExtra call to compile.
		localIntent.putExtra("exercise", paramCategory);
		localIntent.putExtra("id", item.getBookid());
		// Book type is fixed to "1", and the launch is marked as not coming from a course and not
		// from an ebook.
		localIntent.putExtra("booktype", "1");
		localIntent.putExtra("readed", item.getRead());
		localIntent.putExtra("isFromEbook", false);
		// The logo is passed in its string form, and the more option is turned on.
		localIntent.putExtra("logo", new StringBuilder(String.valueOf(item.getLogo())).toString());
		localIntent.putExtra("ifShowMore", true);
		activity.startActivity(localIntent);
	}

}
