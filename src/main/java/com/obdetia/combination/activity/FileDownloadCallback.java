/*
 * Receives downloaded audio files and attaches each one to the pager page whose chapter title
 * equals the key. If that page is the one showing and the activity is resumed, it schedules
 * autoplay after one second.
 */
package com.obdetia.combination.activity;

import android.os.Handler;

import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.model.ReadRecord;
import com.obdetia.combination.ui.EbookPageView;
import com.obdetia.combination.util.MediaCallback;

import java.io.File;

final class FileDownloadCallback implements MediaCallback {
    final RazEbookPlayerActivity activity;

    FileDownloadCallback(RazEbookPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloaded(String key, File file) {
        for (ReadRecord record : activity.ebookData.getChapters()) {
            // Matches on chapter title, not section title as the bitmap callback does. indexOf
            // yields the first equal record's index, which must also index the pager adapter's
            // items.
            if (record.getChapterTitle().equals(key)) {
                int index = activity.ebookData.getChapters().indexOf(record);
                EbookPageView pageView = activity.pagerAdapter.getItems().get(index);
                pageView.setAudioFile(file);
                // Autoplay needs the page to be the one in view, the activity to be resumed, and
                // enabledFlag to be set. AutoHideRunnable then also skips justRecord mode.
                if (index == activity.pager.getCurrentItem() && activity.resumed) {
                    if (AppConstants.enabledFlag) {
                        Handler handler = new Handler();
                        handler.postDelayed(new AutoHideRunnable(this), 1000L);
                    }
                }
            }
        }
    }
}
