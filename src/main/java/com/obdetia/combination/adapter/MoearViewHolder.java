/*
 * Holds a row's child views, found once at inflation and stored as the row's tag, so getView can
 * bind recycled rows without looking them up again.
 */
package com.obdetia.combination.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MoearViewHolder {
	final MoearAdapter adapter;
	LinearLayout rootLayout;
	TextView indexText;
	TextView titleText;
	TextView downloadText;
	ImageView levelImage;
	ImageView closeImage;
	ImageView currentFlagImage;

	MoearViewHolder(MoearAdapter adapter) {
		this.adapter = adapter;
	}
}
