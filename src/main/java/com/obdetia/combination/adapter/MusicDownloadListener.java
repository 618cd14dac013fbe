/*
 * Click handler for a track's download button. When a listener is set, it sets the item's downed
 * flag to 1 and passes the item, position and button on.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.MusicItem;

final class MusicDownloadListener implements View.OnClickListener {
	final MusicAdapter adapter;
	private final MusicItem item;
	private final int position;
	private final MusicViewHolder holder;

	MusicDownloadListener(MusicAdapter adapter, MusicItem item, int position, MusicViewHolder holder) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			// This handler doesn't change the button. getView shows it disabled the next time the
			// row is bound with downed 1.
			item.setDowned(1);
			adapter.listener.onDownloadClick(item, position, holder.downloadText);
		}
	}

}
