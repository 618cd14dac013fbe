/*
 * Click handler for a row's close icon that passes the captured row position to the adapter's
 * MoearListener and does nothing when no listener is set.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.MoearItem;

final class MoearCloseListener implements View.OnClickListener {
	
	final MoearAdapter adapter;
	private final MoearItem item;
	private final int position;

	MoearCloseListener(MoearAdapter adapter, MoearItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null)
			adapter.listener.onCloseClick(position);
	}

}
