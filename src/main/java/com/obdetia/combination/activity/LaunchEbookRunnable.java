/*
 * Opens RazEbookPlayerActivity for a gallery sub item once its chapter list is parsed. The intent
 * carries the book id, the parsed ebook, a BookGalleryItem built from the sub item, and the
 * gallery's record and listen flags. Both flags are cleared after they are copied, so they apply
 * only to this launch. setIfReadKetang is then called on AppPrefs.
 */
package com.obdetia.combination.activity;

import android.content.Intent;

import com.obdetia.combination.model.ChapterList;
import com.obdetia.combination.response.BookGalleryItem;
import com.obdetia.combination.response.KetangGallerySubItem;
import com.obdetia.combination.util.AppPrefs;

final class LaunchEbookRunnable implements Runnable {

	/**
	 * The enclosing callback gives access to the gallery activity.
	 */
	final ParseResultCallback parent;
	private final KetangGallerySubItem item;
	private final ChapterList ebook;

	LaunchEbookRunnable(ParseResultCallback paramParseResultCallback, KetangGallerySubItem paramKetangGallerySubItem,
			ChapterList paramChapterList) {
		parent = paramParseResultCallback;
		item = paramKetangGallerySubItem;
		ebook = paramChapterList;
	}

	public void run() {
		Intent localIntent = new Intent(parent.activity.getActivityContext(), RazEbookPlayerActivity.class);
		localIntent.putExtra("if_from_course", false);
		// The id extra is the book id as a String, while the gallery item below stores it parsed
		// to an int.
		localIntent.putExtra("id", new StringBuilder(String.valueOf(item.getBookid())).toString());
		localIntent.putExtra("ifJustRecord", parent.activity.isRecord);
		localIntent.putExtra("ifJustListen", parent.activity.isListen);
		localIntent.putExtra("isHomework", false);
		localIntent.putExtra("ifShowMore", true);
		// The flags are read into the intent above before they are cleared here.
		if (parent.activity.isRecord) {
			parent.activity.isRecord = false;
		}
		if (parent.activity.isListen) {
			parent.activity.isListen = false;
		}
		localIntent.putExtra("ebook", ebook);
		BookGalleryItem localBookGalleryItem = new BookGalleryItem();
		localBookGalleryItem.setReaded(item.getRead());
		localBookGalleryItem.setQuizxmlfile(item.getQuizxmlfile());
		// Integer.parseInt throws NumberFormatException if the book id is not a plain integer
		// string, such as "12a", which stops the launch.
		localBookGalleryItem.setId(Integer.parseInt(item.getBookid()));
		localBookGalleryItem.setLogo(item.getLogo());
		localIntent.putExtra("gallery_item", localBookGalleryItem);
		parent.activity.startActivity(localIntent);
		AppPrefs.getInstance().setIfReadKetang();
	}
}
