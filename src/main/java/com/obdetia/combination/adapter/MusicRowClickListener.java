/*
 * Click handler for a whole track row that passes the captured item and position to the adapter's
 * MusicListener and ignores the click when none is set.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.MusicItem;

final class MusicRowClickListener implements View.OnClickListener {
	final MusicAdapter adapter;
	private final MusicItem item;
	private final int position;

	MusicRowClickListener(MusicAdapter adapter, MusicItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onRowClick(item, position);
		}
	}
}
