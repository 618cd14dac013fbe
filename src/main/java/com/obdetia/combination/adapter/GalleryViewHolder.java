/*
 * Keeps one homework row's two alternative layouts, each root view paired with a holder for its
 * child views; both child holders are created here and point back to it.
 */
package com.obdetia.combination.adapter;

import android.view.View;

final class GalleryViewHolder {
    View horizontalView;
    HorizontalLayoutHolder horizontalHolder;
    View verticalView;
    VerticalLayoutHolder verticalHolder;
    final HomeworkGalleryAdapter adapter;


    GalleryViewHolder(HomeworkGalleryAdapter adapter) {
        this.adapter = adapter;
        horizontalHolder = new HorizontalLayoutHolder(this);
        verticalHolder = new VerticalLayoutHolder(this);
    }

}
