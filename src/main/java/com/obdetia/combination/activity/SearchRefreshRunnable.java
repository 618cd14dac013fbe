/*
 * Clears the main gallery, resets paging and takes the search field's text as extraKey; it does
 * not request a page itself.
 */
package com.obdetia.combination.activity;

final class SearchRefreshRunnable implements Runnable {

	final ReadGalleryActivity activity;

	SearchRefreshRunnable(ReadGalleryActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.mainGalleryAdapter.clearItems();
		activity.mainGalleryAdapter.notifyDataSetChanged();
		activity.resetPaging();
		activity.extraKey = activity.searchEdit.getText().toString();
	}
}
