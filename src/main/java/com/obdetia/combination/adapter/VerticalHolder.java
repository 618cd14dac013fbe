/*
 * Holder for the vertical subtree; all behavior comes from HolderBase.
 */
package com.obdetia.combination.adapter;

final class VerticalHolder extends HolderBase{
    VerticalHolder(ItemViewHolder3 holder) {
        super(holder);
    }
}
