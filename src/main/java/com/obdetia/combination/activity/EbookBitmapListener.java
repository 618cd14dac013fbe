/*
 * Gives each loaded cover bitmap to the pager page whose chapter's section title equals the loaded
 * file name. The chapter's position in the ebook's chapter list is reused as the pager item index,
 * so both lists must keep the same order.
 */
package com.obdetia.combination.activity;

import android.graphics.Bitmap;

import com.obdetia.combination.model.ReadRecord;
import com.obdetia.combination.ui.EbookPageView;
import com.obdetia.combination.util.BitmapCallback;

final class EbookBitmapListener implements BitmapCallback {
	final EbookPlayerActivity activity;
	EbookBitmapListener(EbookPlayerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onBitmapLoaded(String fileName, Bitmap bitmap) {
		for (ReadRecord record : activity.ebook.getChapters()) {
			String urlText = "url:" + record.getSection().getTitle();
			if (record.getSection().getTitle().equals(fileName)) {
				// indexOf returns the first equal record, so duplicate records all map to that
				// first position.
				int index = activity.ebook.getChapters().indexOf(record);
				activity.pagerAdapter.getItems().get(index)
						.setCoverBitmap(bitmap);
			}
		}
	}
}
