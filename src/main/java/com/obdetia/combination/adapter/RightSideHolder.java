/*
 * Views for the right side of a row, keeping its row holder.
 */
package com.obdetia.combination.adapter;

final class RightSideHolder extends SideHolder {
    final ItemViewHolder2 holder;

    RightSideHolder(ItemViewHolder2 holder) {
        super(holder);
        this.holder = holder;
    }
}
