/*
 * Holder for the horizontal subtree; all behavior comes from HolderBase.
 */
package com.obdetia.combination.adapter;

final class HorizontalHolder extends HolderBase{
    HorizontalHolder(ItemViewHolder3 holder) {
        super(holder);
    }
}
