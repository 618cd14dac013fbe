/*
 * View set for the horizontal layout of a gallery row, with a reference to its owning holder.
 */
package com.obdetia.combination.adapter;

final class HorizontalViewHolderPart extends GalleryItemViews {

	final GalleryViewHolder3 owner4;
	HorizontalViewHolderPart(GalleryViewHolder3 owner2) {
		super(owner2);
		this.owner4 = owner2;
	}

}
