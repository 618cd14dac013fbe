/*
 * Callbacks invoked by the Moear row, download and close handlers, each given the tapped row's
 * position.
 */
package com.obdetia.combination.adapter;

import android.widget.TextView;

import com.obdetia.combination.response.MoearItem;

public interface MoearListener {
	public abstract void onRowClick(int position);
	public abstract void onDownloadClick(MoearItem item, int position, TextView downloadTxt);
	public abstract void onCloseClick(int position);
}
