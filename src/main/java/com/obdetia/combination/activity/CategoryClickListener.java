/*
 * Switches the main gallery to the category stored in the clicked view's tag. It clears the shown
 * items and resets paging, so the first page of that category loads.
 */
package com.obdetia.combination.activity;

import android.view.View;

final class CategoryClickListener implements View.OnClickListener {

	final ReadGalleryActivity activity;

	CategoryClickListener(ReadGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.topicId = view.getTag().toString();
		activity.mainGallery.setSelection(0);
		activity.mainGalleryAdapter.clearItems();
		activity.mainGalleryAdapter.notifyDataSetChanged();
		activity.resetPaging();
		activity.loadNextPage();
	}
}
