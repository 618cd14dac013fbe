/*
 * Per-row tag pairing the horizontal and vertical views with their holders; each holder keeps a
 * back reference to read showText.
 */
package com.obdetia.combination.adapter;

import android.view.View;

final class ItemViewHolder3 {
    HorizontalHolder horizontalHolder;
    View horizontalView;
    VerticalHolder verticalHolder;
    View verticalView;
    boolean showText;

    ItemViewHolder3() {
        this.showText = false;
        this.horizontalHolder =new HorizontalHolder(this);
        this.verticalHolder = new VerticalHolder(this);
    }
}
