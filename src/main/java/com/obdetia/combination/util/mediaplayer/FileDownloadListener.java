/*
 * Collects downloaded chapter files for one book and, once the count of files reaches the number
 * of expected titles, hands the path list to NatureService as its playlist. Each path is mapped to
 * the book id as it arrives, and the service's shared loadingState counter decides whether this
 * completion starts playback at track 0.
 */
package com.obdetia.combination.util.mediaplayer;

import com.obdetia.combination.model.ChapterList;
import com.obdetia.combination.model.ReadRecord;
import com.obdetia.combination.util.MediaCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class FileDownloadListener implements MediaCallback {
	
	private final ArrayList paths;
	private final ChapterList chapters;
	private final int bookId;
	private final List titles;
	
	final NatureService service;
	
	FileDownloadListener(NatureService service, ChapterList chapters, ArrayList paths, int bookId, List titles) {
		this.service = service;
		this.chapters = chapters;
		this.paths = paths;
		this.bookId = bookId;
		this.titles = titles;
	}

	@Override
	public final void onDownloaded(String chapterName, File ret) {
		// A file is accepted only if its chapter name equals a chapter title; a name that matches
		// two records adds the path twice.
		for (ReadRecord record : chapters.getChapters()) {
			if (record.getChapterTitle().equals(chapterName)) {
				paths.add(ret.getAbsolutePath());
				service.putBookId(ret.getAbsolutePath(), bookId);
			}
		}
		
		// Completion is judged by count alone: with 3 titles, the third accepted path triggers the
		// hand-off.
		if (paths.size() == titles.size()) {
			service.addPlayList(paths);
			service.loadingState += 1;
			
			// Only the completion that brings the counter to 1 starts playing; later completions
			// just raise it.
			if (service.loadingState == 1) {
				service.playFile(0);
			}
		}
	}
}
