/*
 * Tag object for one ketang gallery row: the constructor creates both orientation holders, and
 * getView sets the two root layouts.
 */
package com.obdetia.combination.adapter;

import android.view.View;

final class KetangViewHolder {
	
	final HorizontalKetangHolder horizontalHolder;
	final VerticalKetangHolder verticalHolder;
	View horizontalLayout;
	View verticalLayout;
	final KetangGalleryAdapter adapter;
	
	KetangViewHolder(KetangGalleryAdapter adapter) {
		this.adapter = adapter;
		horizontalHolder = new HorizontalKetangHolder(this);
		verticalHolder = new VerticalKetangHolder(this);
	}
}
