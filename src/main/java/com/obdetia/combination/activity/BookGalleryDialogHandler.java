/*
 * Every message first dismisses the loading indicator. Message 2002 then looks up the book at
 * longPressIndex and opens a GalleryInfoDialog bound to it and to the activity's galleryAction;
 * other codes do nothing more.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

import com.obdetia.combination.response.BookGalleryItem;
import com.obdetia.combination.ui.GalleryInfoDialog;

final class BookGalleryDialogHandler extends Handler {
	BookGalleryDialogHandler(BookGalleryActivity activity) {
		this.activity = activity;
	}

	final BookGalleryActivity activity;

	@Override
	public final void handleMessage(final Message msg) {
		activity.dismissLoading();
		switch (msg.what) {
		case 2001:
			break;
		case 2002: {
			final BookGalleryItem item = activity.bookAdapter
					.getBooks().get(activity.longPressIndex);
			final GalleryInfoDialog infoDialog = new GalleryInfoDialog(
					activity.getActivityContext());
			infoDialog.bindItem(activity.galleryAction, item);
			infoDialog.show();
			break;
		}
		default:
			break;
		}
	}
}
