/*
 * View set for the vertical layout of a gallery row, with a reference to its owning holder.
 */
package com.obdetia.combination.adapter;

final class VerticalViewHolderPart extends GalleryItemViews {

	final GalleryViewHolder3 owner5;
	VerticalViewHolderPart(GalleryViewHolder3 owner2) {
		super(owner2);
		this.owner5 = owner2;
	}

}
