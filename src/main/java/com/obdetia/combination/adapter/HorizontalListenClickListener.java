/*
 * Forwards a tap on the listen button as onListenClick(position, item), using the values captured
 * at bind time. The owner's listener is read on each click and skipped when it is null.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.HomeworkGalleryItem;

final class HorizontalListenClickListener implements View.OnClickListener {
	final HomeworkGalleryAdapter owner;
	private final int position;    //点击听讲 HorizontalListen
	private final HomeworkGalleryItem item;
	HorizontalListenClickListener(HomeworkGalleryAdapter owner,final int position, final HomeworkGalleryItem item){
		this.owner = owner;
		this.position = position;
		this.item = item;
	}
	@Override
	public final void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onListenClick(position, item);
		}
	}
}
