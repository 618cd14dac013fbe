/*
 * Forwards a click to the adapter listener's onListenClick, passing the row position and item
 * captured when this listener was built.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.HomeworkGalleryItem;

final class ActionOneClickListener implements View.OnClickListener {
	
	private final int position;
	private final HomeworkGalleryItem item;
	final HomeworkGalleryAdapter2 adapter;
	
	ActionOneClickListener(HomeworkGalleryAdapter2 adapter, int position, HomeworkGalleryItem item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		// With no listener set, the click is dropped; viewMode is read at click time, not at
		// construction.
		if (adapter.listener != null) {
			adapter.listener.onListenClick(adapter.viewMode, position, item);
		}
	}
}
