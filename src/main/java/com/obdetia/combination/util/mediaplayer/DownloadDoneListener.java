/*
 * Handles a finished book download for a PlayerBinder: it records the book as downloaded, posts
 * message 6 to the service handler, and starts online playback only if the book is the one
 * currently selected.
 */
package com.obdetia.combination.util.mediaplayer;

import com.obdetia.combination.response.MoearItem;
import com.obdetia.combination.util.b.TaskCallback;

final class DownloadDoneListener implements TaskCallback {
	
	final PlayerBinder binder;
	
	DownloadDoneListener(PlayerBinder binder) {
		this.binder = binder;
	}

	@Override
	public final void onDownloaded(MoearItem moearItem) {
		// Exceptions from these service calls are printed and not rethrown, so the download task
		// that calls this never sees them.
		try {
			binder.service.addDownloadItem(moearItem.getBookId() + "");
			
			binder.service.handler.sendEmptyMessage(6);
			
			if (moearItem.getBookId() == binder.service.currentBookId) {
				binder.service.playFileOnline(moearItem);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
