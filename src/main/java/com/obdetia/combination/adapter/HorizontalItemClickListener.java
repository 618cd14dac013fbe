package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.HomeworkGalleryItem;

/**
 * Forwards a card click as onOpenClick(position, item), using the position and item captured when
 * the view was bound.
 */
final class HorizontalItemClickListener implements View.OnClickListener {
	final HomeworkGalleryAdapter owner;
	private final int position;    //主页点击
	private final HomeworkGalleryItem item;
	HorizontalItemClickListener(HomeworkGalleryAdapter owner,final int position, final HomeworkGalleryItem item){
		this.owner = owner;
		this.position = position;
		this.item = item;

	}
	@Override
	public final void onClick(View v) {
		// Read at click time; if no listener has been set, the click is dropped.
		if (owner.listener != null) {
			owner.listener.onOpenClick(position, item);
		}
	}
}
