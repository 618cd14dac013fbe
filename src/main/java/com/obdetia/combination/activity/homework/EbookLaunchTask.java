/*
 * Opens the e-book player for one homework item once its chapter data has loaded;
 * EbookLoadCallback posts it as a delayed task. The intent carries the item's ids, the chapter
 * list and a BookGalleryItem built from the item. It also carries the activity's upload URL, the
 * homework type and two one-shot flags.
 */
package com.obdetia.combination.activity.homework;

import android.content.Intent;

import com.obdetia.combination.activity.EbookPlayerActivityNew;
import com.obdetia.combination.model.ChapterList;
import com.obdetia.combination.response.BookGalleryItem;
import com.obdetia.combination.response.HomeworkGalleryItem;

final class EbookLaunchTask implements Runnable
{
	final EbookLoadCallback parent;
	private final HomeworkGalleryItem item;
	private final ChapterList ebookData;
	EbookLaunchTask(EbookLoadCallback parent, HomeworkGalleryItem item, ChapterList ebookData)
	{
		this.parent = parent;
		this.item = item;
		this.ebookData = ebookData;
	}

	@Override
	public final void run()
	{
		Intent intent = new Intent(parent.activity.getActivityContext(), EbookPlayerActivityNew.class);
		intent.putExtra("if_from_course", false);

		intent.putExtra("id", (new StringBuilder(String.valueOf(item.getCtnid()))).toString());
		intent.putExtra("ebook", ebookData);

		BookGalleryItem bookItem = new BookGalleryItem();
		bookItem.setReaded(item.getReaded());
		bookItem.setQuizxmlfile(item.getQuizXmlFile());
		// Integer.parseInt throws NumberFormatException if ctnid is not a plain integer, and the
		// player is then not started. setReaded is called twice, and the getDone value set below
		// is the one the intent carries.
		bookItem.setId(Integer.parseInt(item.getCtnid()));
		bookItem.setLogo(item.getLogo());
		bookItem.setReaded(item.getDone());
		intent.putExtra("gallery_item", bookItem);
		intent.putExtra("ifJustRecord", parent.activity.isPendingPlay);
		intent.putExtra("ifJustListen", parent.activity.isPendingDownload);
		intent.putExtra("isHomework", true);
		intent.putExtra("upUrl", parent.activity.uploadUrl);
		intent.putExtra("homework_id", (new StringBuilder(String.valueOf(item.getId()))).toString());
		intent.putExtra("hmkType", parent.activity.homeworkType);
		intent.putExtra("ifShowMore",false);
		// Both pending flags are copied into the intent before they are cleared. They therefore
		// affect this launch only and no later one.
		if (parent.activity.isPendingPlay)
			parent.activity.isPendingPlay = false;
		if (parent.activity.isPendingDownload)
			parent.activity.isPendingDownload = false;
		parent.activity.startActivity(intent);
	}
}
