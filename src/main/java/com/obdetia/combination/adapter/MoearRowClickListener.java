/*
 * Click handler for a whole row that reports the captured position to the adapter's MoearListener.
 * If no listener is set, the click is ignored.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.MoearItem;

final class MoearRowClickListener implements View.OnClickListener {
	
	final MoearAdapter adapter;
	private final MoearItem item;
	private final int position;

	MoearRowClickListener(MoearAdapter adapter, MoearItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null)
			adapter.listener.onRowClick(position);
	}

}
