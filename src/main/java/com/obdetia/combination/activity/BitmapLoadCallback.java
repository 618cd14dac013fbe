/*
 * Receives bitmaps from a batch loader and sets each one as the cover of the pager page whose
 * chapter's section title equals the key.
 */
package com.obdetia.combination.activity;

import android.graphics.Bitmap;

import com.obdetia.combination.model.ReadRecord;
import com.obdetia.combination.ui.EbookPageView;
import com.obdetia.combination.util.BatchBitmapCallback;

final class BitmapLoadCallback implements BatchBitmapCallback {
    final RazEbookPlayerActivity activity;

    BitmapLoadCallback(RazEbookPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBatchBitmapLoaded(String key, Bitmap bitmap) {
        // Every chapter whose section title matches gets the bitmap. The chapter list and the
        // pager adapter's items must share indices, and with equal records indexOf returns the
        // first one's index.
        for (ReadRecord record : activity.ebookData.getChapters()) {
            if (record.getSection().getTitle().equals(key)) {
                int index = activity.ebookData.getChapters().indexOf(record);
                EbookPageView pageView = activity.pagerAdapter.getItems().get(index);
                pageView.setCoverBitmap(bitmap);
            }
        }
    }
}
