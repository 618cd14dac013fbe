/*
 * Callbacks from the music row and download handlers, each given the tapped item and its position.
 */
package com.obdetia.combination.adapter;

import android.widget.TextView;

import com.obdetia.combination.response.MusicItem;

public interface MusicListener {
	public abstract void onRowClick(MusicItem item, int position);

	public abstract void onDownloadClick(MusicItem item, int position, TextView downloadTxt);
}
