/*
 * Opens EbookPlayerActivityNew for a loaded chapter list. It passes the course id as a string, the
 * chapter list and a flag marking the launch as coming from a course. The player also receives a
 * new BookGalleryItem whose only set field is the course's quiz XML file. The activity is started
 * for a result with request code 2.
 */
package com.obdetia.combination.activity;

import android.content.Intent;

import com.obdetia.combination.model.ChapterList;
import com.obdetia.combination.response.BookGalleryItem;

final class CourseSelectEbookRunnable implements Runnable {

	CourseSelectEbookRunnable(CourseSelectEbookCallback callback,
			ChapterList ebook) {
		this.callback = callback;
		this.ebook = ebook;
	}

	final CourseSelectEbookCallback callback;
	private final ChapterList ebook;

	@Override
	public final void run() {
		final Intent intent = new Intent(callback.activity
				.getActivityContext(), EbookPlayerActivityNew.class);
		intent.putExtra("id", callback.activity.course.getId() + "");
		intent.putExtra("if_from_course", true);
		intent.putExtra("ebook", ebook);
		// 给bookGalleryItem赋值一个quizxml地址
		final BookGalleryItem galleryItem = new BookGalleryItem();
		galleryItem.setQuizxmlfile(callback.activity.course.getQuizxmlfile());
		intent.putExtra("gallery_item", galleryItem);
		callback.activity.startActivityForResult(intent,
				2);
	}
}
