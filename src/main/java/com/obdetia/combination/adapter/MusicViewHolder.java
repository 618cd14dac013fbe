/*
 * Keeps a music row's child views, found once at inflation and stored as the row's tag, for reuse
 * when the row is recycled.
 */
package com.obdetia.combination.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MusicViewHolder {
	final MusicAdapter adapter;
	LinearLayout rootLayout;
	TextView indexText;
	TextView titleText;
	TextView downloadText;
	ImageView currentFlagImage;

	MusicViewHolder(MusicAdapter adapter) {
		this.adapter = adapter;
	}
}
