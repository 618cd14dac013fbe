/*
 * Receives gallery broadcasts and reloads the activity's download infos when the action is
 * UPDATE_DOWNLOAD. FINISH_PLAYING is matched but does nothing, and any other action is ignored.
 */
package com.obdetia.combination.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BookGalleryDownloadReceiver extends BroadcastReceiver {
	BookGalleryDownloadReceiver(BookGalleryActivity activity) {
		this.activity = activity;
	}

	final BookGalleryActivity activity;

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if ("com.obdetia.combination.FINISH_PLAYING".equals(action)) {
		} else if ("com.obdetia.combination.UPDATE_DOWNLOAD".equals(action)) {
			activity.reloadDownloadInfos();
		}
	}
}
