/*
 * Starts EbookPlayerActivityNew for one gallery item, passing the item, its chapter list, an extra
 * id and two mode flags taken from the owning activity. As a Runnable it can be posted to run
 * later, and the flags are read when it runs, not when it is built.
 */
package com.obdetia.combination.activity;

import android.content.Intent;

import com.obdetia.combination.model.ChapterList;
import com.obdetia.combination.response.BookGalleryItem;

final class EbookLaunchRunnable implements Runnable {
    private final ChapterList ebook;
    private final int extraId;
    private final BookGalleryItem item;
    final BookParseListener owner;

    EbookLaunchRunnable(BookParseListener bookParseListener, BookGalleryItem bookGalleryItem, int i, ChapterList chapterList) {
        this.owner = bookParseListener;
        this.item = bookGalleryItem;
        this.extraId = i;
        this.ebook = chapterList;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(this.owner.activity.getActivityContext(), EbookPlayerActivityNew.class);
        intent.putExtra("if_from_course", false);
        // The item id is passed as its decimal string, e.g. id 42 becomes "42".
        intent.putExtra("id", new StringBuilder(String.valueOf(this.item.getId())).toString());
        intent.putExtra("ifJustRecord", this.owner.activity.isEbookPath);
        intent.putExtra("ifJustListen", this.owner.activity.isFromDownloadMenu);
        intent.putExtra("isHomework", false);
        intent.putExtra("extra_id", this.extraId);
        // Each mode flag is cleared once passed on, so the next launch does not inherit it.
        if (this.owner.activity.isEbookPath) {
            this.owner.activity.isEbookPath = false;
        }
        if (this.owner.activity.isFromDownloadMenu) {
            this.owner.activity.isFromDownloadMenu = false;
        }
        // Both objects go in as Intent extras, so their types must be ones putExtra accepts, such
        // as Serializable or Parcelable.
        intent.putExtra("ebook", this.ebook);
        intent.putExtra("gallery_item", this.item);
        this.owner.activity.startActivity(intent);
    }
}
