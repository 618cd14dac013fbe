/*
 * Child-view holder for a row's horizontal layout, keeping a link back to its GalleryViewHolder.
 */
package com.obdetia.combination.adapter;

final class HorizontalLayoutHolder extends ItemViewHolderBase {
    final GalleryViewHolder galleryHolder;

    HorizontalLayoutHolder(GalleryViewHolder galleryHolder) {
        super(galleryHolder);
        this.galleryHolder = galleryHolder;
    }
}
