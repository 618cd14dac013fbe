/*
 * Holds the views for one side of a row.
 */
package com.obdetia.combination.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdetia.combination.ui.InterceptTouchView;

class SideHolder {
    ImageView secondaryIcon;
    final ItemViewHolder2 parent;
    ImageButton infoButton;
    ImageButton readedButton;
    RelativeLayout parentLayout;
    RelativeLayout mailLayout;
    InterceptTouchView shadowView;

    /**
     * Only the parent row holder is set here; every view field starts null until assigned
     * elsewhere.
     */
    SideHolder(ItemViewHolder2 parent) {
        this.parent = parent;
    }
}
