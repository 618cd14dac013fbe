/*
 * Receives downloaded chapter audio and attaches the file to the page view at the index of the
 * chapter titled with the audio name. When that page is on screen, it schedules auto-play.
 */
package com.obdetia.combination.activity;

import android.os.Handler;

import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.model.ReadRecord;
import com.obdetia.combination.ui.EbookPageView;
import com.obdetia.combination.util.MediaCallback;

import java.io.File;
import java.util.Iterator;

final class EbookDownloadListener implements MediaCallback {
    final EbookPlayerActivityNew activity;

    EbookDownloadListener(EbookPlayerActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloaded(String audioName, File audioFile) {
        Iterator iterator = this.activity.ebook.getChapters().iterator();

        while(iterator.hasNext()) {
            ReadRecord readRecord = (ReadRecord)iterator.next();
            if(readRecord.getChapterTitle().equals(audioName)) {
                int currentPageIndex = this.activity.ebook.getChapters().indexOf(readRecord);
                // This relies on the pager items and the chapters sharing one order, so index i in
                // one matches index i in the other.
                this.activity.pagerAdapter.getItems().get(currentPageIndex).setAudioFile(audioFile);
                // Auto-play needs all three conditions: the page is current, the activity is
                // visible and enabledFlag is set. Playback then starts one second later.
                if(currentPageIndex == this.activity.viewPager.getCurrentItem() && this.activity.visible && AppConstants.enabledFlag) {
                	AutoPlayTask autoPlayTask = new AutoPlayTask(this);
                    (new Handler()).postDelayed(autoPlayTask, 1000L);
                }
            }
        }

    }
}
