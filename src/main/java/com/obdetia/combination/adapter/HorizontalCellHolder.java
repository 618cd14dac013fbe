/*
 * The cell holder for a course row's horizontal layout.
 */
package com.obdetia.combination.adapter;

/**
 * 课程列表横向排列布局
 */
final class HorizontalCellHolder extends CellHolder {
    final ItemViewHolder holder2;

    HorizontalCellHolder(ItemViewHolder v1) {
        super(v1);
        // Keeps its own reference alongside the one the base class stores.
        holder2 = v1;
    }
}
