/*
 * On message 2002, sets the global AppConstants.isReady flag and starts downloadBookZip for the
 * selected book, passing the activity's current download type and dialog choice. 2001 and any
 * other code are ignored.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

import com.obdetia.combination.constants.AppConstants;

final class BookGalleryPurchaseHandler extends Handler {
	BookGalleryPurchaseHandler(BookGalleryActivity activity) {
		this.activity = activity;
	}

	final BookGalleryActivity activity;

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 2001:
			break;
		case 2002: {
			AppConstants.isReady = true;
			activity.downloadBookZip(
					activity.bookAdapter.getBook(activity.selectedIndex),
					activity.selectedIndex, activity.downloadType,
					activity.showDownloadDialog);
			break;
		}
		default:
			break;
		}
	}
}
