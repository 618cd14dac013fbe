/*
 * Opens the exercise screen once a book's exercise category has loaded. On failure it hides
 * loading and shows a retry toast. The id and booktype extras depend on the gallery item. A named
 * item sends its own id with type 1. An unnamed item sends its ebook's id with type 1 when an
 * ebook is attached, and otherwise its own id with type 2, plus its own id as extra_id.
 */
package com.obdetia.combination.activity;

import android.content.Intent;

import com.obdetia.combination.model.Category;
import com.obdetia.combination.response.BookGalleryItem;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.ItemListFetchCallback;

final class ExerciseLoadCallback4 implements ItemListFetchCallback 
{
	ExerciseLoadCallback4(BookGalleryActivity bookGalleryActivity,
			BookGalleryItem item) {
		this.activity = bookGalleryActivity;
		this.item = item;
	}

	final BookGalleryActivity activity;
	private final BookGalleryItem item;
	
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
		if (AppUtils.isBlankOrNull(item.getName())){
			if (item.getEbook() != null) {
				intent.putExtra("id", item.getEbook().getId()+"");
				intent.putExtra("booktype", "1");
			} else {
				intent.putExtra("id", item.getId()+"");
				intent.putExtra("booktype", "2");
			}
			// In the unnamed case extra_id always carries the gallery item's own id, even when id
			// holds the ebook's id.
			intent.putExtra("extra_id", item.getId()+"");
		} else {
			intent.putExtra("id", item.getId()+"");
			intent.putExtra("booktype", "1");
		}
		intent.putExtra("readed", item.getReaded());
		intent.putExtra("isFromEbook", false);
		// Concatenating with an empty string turns a null logo into the text null rather than a
		// null extra.
		intent.putExtra("logo",  item.getLogo()+"");
		intent.putExtra("ifShowMore", false);
		activity.startActivity(intent);

	}

}
