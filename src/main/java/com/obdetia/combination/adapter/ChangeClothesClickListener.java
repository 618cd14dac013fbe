/*
 * Handles a tap on a clothing item: it shows the purchase image on that row when the item is not
 * purchased, then reports the row position to the ClothesAdapter's OnClothesSelectListener.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.CCSubItem;

/**
 * 换装服饰监听
 */
final class ChangeClothesClickListener implements View.OnClickListener {
    private final CCSubItem entity;
    private final ChangeClothesViewHolder holder;
    private final int position;

    ChangeClothesClickListener(ClothesAdapter clothesadapter, CCSubItem ccsubitem, ChangeClothesViewHolder clothesviewholder, int i) {
        owner = clothesadapter;
        entity = ccsubitem;
        holder = clothesviewholder;
        position = i;
    }

    final ClothesAdapter owner;

    @Override
    public final void onClick(View v) {
        OnClothesSelectListener itemSelectListener;
        // Without a listener on the adapter nothing happens, not even the purchase image change.
        if (owner.listener != null) {
            CCSubItem ccsubitem = entity;
            if (!ccsubitem.isPurchase()) {
                // 0 is View.VISIBLE; the image is shown only for unpurchased items, and this
                // branch never hides it.
                holder.purchaseImage.setVisibility(0);
            }
            itemSelectListener = owner.listener;
            CCSubItem item = entity;
            int index = position;
            // The position is fixed at bind time, so it reflects the row as built.
            itemSelectListener.onItemSelected(index);
        }
    }

}
