/*
 * Bridges a chapter-list page load to NatureService for one book: a loaded list goes to
 * handleAudio with the item's book id, while a failure moves currentBookId to nextBookId and posts
 * message 7.
 */
package com.obdetia.combination.util.mediaplayer;

import com.obdetia.combination.model.ChapterList;
import com.obdetia.combination.response.MoearItem;
import com.obdetia.combination.util.PageLoadCallback;

final class PlayCallback implements PageLoadCallback {
	
	private final MoearItem item;
	
	final NatureService service;
	
	PlayCallback(NatureService service, MoearItem item) {
		this.service = service;
		this.item = item;
	}

	@Override
	public final void onFailure() {
		service.currentBookId = service.nextBookId;
		service.handler.sendEmptyMessage(7);
	}

	@Override
	public final void onPageLoaded(ChapterList data) {
		service.handleAudio(data, item.getBookId());
	}
}
