/*
 * Per-row holder for BookGalleryAdapter that keeps the horizontal and vertical views of a row,
 * each paired with its own cell holder.
 */
package com.obdetia.combination.adapter;

import android.view.View;

/**
 * 课程列表ViewHolder布局方式
 * <p>
 * 横、竖布局综合管理
 */
final class ItemViewHolder {
    final BookGalleryAdapter adapter;
    View horizontalView;
    View verticalView;
    HorizontalCellHolder horizontalHolder;
    VerticalCellHolder verticalHolder;

    ItemViewHolder(BookGalleryAdapter v1) {
        adapter = v1;
        // Both cell holders are created up front, so neither is null even before any views are
        // assigned.
        horizontalHolder = new HorizontalCellHolder(this);
        verticalHolder = new VerticalCellHolder(this);
    }
}
