/*
 * Holder for one adapter row split into a left and a right side, each a SideHolder pointing back
 * to this row.
 */
package com.obdetia.combination.adapter;

import android.view.View;

final class ItemViewHolder2 {
    final CourseBookAdapter adapter;
    View leftContainer;
    LeftSideHolder leftSide;
    View rightContainer;
    RightSideHolder rightSide;

    ItemViewHolder2(CourseBookAdapter adapter) {
        this.adapter = adapter;
        this.leftSide = new LeftSideHolder(this);
        this.rightSide = new RightSideHolder(this);
    }
}
