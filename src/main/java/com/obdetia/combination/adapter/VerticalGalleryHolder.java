/*
 * Vertical variant of a gallery row's views; holder5 repeats the inherited owner reference.
 */
package com.obdetia.combination.adapter;

final class VerticalGalleryHolder extends GalleryOrientationHolder {
	
	final GalleryViewHolder2 holder5;
	
	VerticalGalleryHolder(GalleryViewHolder2 holder) {
		super(holder);
		this.holder5 = holder;
	}
}
