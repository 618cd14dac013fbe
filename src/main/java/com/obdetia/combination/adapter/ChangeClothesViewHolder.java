/*
 * Holds the views of one clothing row (container, icon, count text, purchase image) plus its
 * owning ClothesAdapter.
 */
package com.obdetia.combination.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 换装服饰列表ViewHolder
 */
final class ChangeClothesViewHolder {
    final ClothesAdapter adapter;
    RelativeLayout parentLayout;
    ImageView icon;
    TextView numText;
    ImageView purchaseImage;

    ChangeClothesViewHolder(ClothesAdapter changeclothesadapter) {
        adapter = changeclothesadapter;
    }
}
