/*
 * The cell holder for a course row's vertical layout.
 */
package com.obdetia.combination.adapter;

/**
 * 课程列表竖向排列布局
 */
final class VerticalCellHolder extends CellHolder {
    final ItemViewHolder holder3;

    VerticalCellHolder(ItemViewHolder v1) {
        super(v1);
        // Keeps its own reference alongside the one the base class stores.
        holder3 = v1;
    }
}
