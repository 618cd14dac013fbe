/*
 * Horizontal variant of a gallery row's views; holder4 repeats the inherited owner reference.
 */
package com.obdetia.combination.adapter;

final class HorizontalGalleryHolder extends GalleryOrientationHolder {
	
	final GalleryViewHolder2 holder4;
	
	HorizontalGalleryHolder(GalleryViewHolder2 holder) {
		super(holder);
		this.holder4 = holder;
	}
}
