/*
 * Attaches a downloaded audio file to the pager page of each chapter whose title equals the
 * download key, using the chapter's position in the list as the pager index.
 */
package com.obdetia.combination.activity;

import java.io.File;

import com.obdetia.combination.model.ReadRecord;
import com.obdetia.combination.ui.EbookPageView;
import com.obdetia.combination.util.AudioCallback;

final class EbookFileListener implements AudioCallback {
	final EbookPlayerActivity activity;
	EbookFileListener(EbookPlayerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onDownloaded(String key, File file) {
		for (ReadRecord record : activity.ebook.getChapters()) {
			if (record.getChapterTitle().equals(key)) {
				int index = activity.ebook.getChapters().indexOf(record);
				activity.pagerAdapter.getItems().get(index)
						.setAudioFile(file);
				// Playback starts only when the matched page is the one on screen and the activity
				// is resumed; otherwise the file just stays on the page for later.
				if (index == activity.viewPager.getCurrentItem()) {
					if (!activity.resumed) continue;
					EbookPlayerActivity.playCurrentPage(activity);
				}
			}
		}
	}
}
