package com.obdetia.combination.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * 父view下的其他view
 */
class CellHolder {

    /**
     * Every view field starts null and stays null until the binding code assigns it; readers must
     * only use fields that were looked up.
     */
    CellHolder(ItemViewHolder v) {
        super();
        holder = v;
    }

    final ItemViewHolder holder;
    RelativeLayout parentLayout;
    ImageView mainIcon;
    ImageView secondaryIcon;
    ImageButton infoButton;
    ImageButton readedButton;
    ImageButton shadowView;
    ImageView thumbnail;
    ImageView badgeIcon;
    ImageView lockIcon;
    ImageView checkIcon;
    ImageView starIcon;
    ImageView tagIcon;
    ImageView flagIcon;
    LinearLayout topRow;
    LinearLayout middleRow;
    LinearLayout bottomRow;
    ImageView arrowIcon;
    ProgressBar loadingBar;
    ImageView coverIcon;
}
