/*
 * Child-view holder for a row's vertical layout, keeping a link back to its GalleryViewHolder.
 */
package com.obdetia.combination.adapter;

final class VerticalLayoutHolder extends ItemViewHolderBase {
    final GalleryViewHolder galleryHolder;

    VerticalLayoutHolder(GalleryViewHolder galleryHolder) {
        super(galleryHolder);
        this.galleryHolder = galleryHolder;
    }
}
