/*
 * Click handler for a book gallery entry that, when the adapter has a listener set, asks that
 * listener to refresh its list.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.BookGalleryItem;

final class BookGalleryClickListener implements View.OnClickListener {
	
	final BookGalleryAdapter adapter;
	private final BookGalleryItem item;
	private final int position;

	BookGalleryClickListener(BookGalleryAdapter adapter, BookGalleryItem item,
			int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, the click does nothing.
		if (adapter.listener != null)
			adapter.listener.refreshList();
	}

}
