/*
 * Views for the left side of a row, with its row holder.
 */
package com.obdetia.combination.adapter;

final class LeftSideHolder extends SideHolder {
    final ItemViewHolder2 holder;

    LeftSideHolder(ItemViewHolder2 holder) {
        super(holder);
        this.holder = holder;
    }
}
