/*
 * Keeps the looked-up image view of one recycled icon cell.
 */
package com.obdetia.combination.adapter;

import android.widget.ImageView;

final class HeadIconViewHolder{
	final HeadIconGalleryAdapter owner;
	ImageView icon;
	HeadIconViewHolder(HeadIconGalleryAdapter owner){
		this.owner = owner;
	}
}
