/*
 * Caches the child views of one book gallery row so getView can rebind a recycled row without
 * looking them up again.
 */
package com.obdetia.combination.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class JcBookViewHolder {
	RelativeLayout mailLayout;
	RelativeLayout parentLayout;
	ImageView icon;
	ImageButton readedButton;
	TextView bookName;
	final JcBookGalleryAdapter adapter;

	JcBookViewHolder(JcBookGalleryAdapter adapter) {
		this.adapter = adapter;
	}
}
