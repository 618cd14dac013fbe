/*
 * Holds the child views of one orientation of a course row, filled in by the adapter, and writes
 * download status text into them.
 */
package com.obdetia.combination.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.combination.ui.InterceptTouchView;

import java.util.HashMap;

class HolderBase {
    ImageView downloadFlag;
    RelativeLayout parentLayout;
    RelativeLayout mailLayout;
    ImageView icon;
    ImageButton infoButton;
    ImageView numberIcon;
    ImageView lockIcon;
    ImageButton readedButton;
    InterceptTouchView shadowView;
    ImageView flashCardStar,storyStar,questionStar,songStar;
    TextView progressText;
    final ItemViewHolder3 owner;

    HolderBase(ItemViewHolder3 owner) {
        this.owner = owner;
    }

    /**
     * Does nothing unless the owning row's showText is set. Joins entries 1 and 2 with two spaces,
     * so {1:"45%", 2:"paused"} gives "45%  paused", and a missing key shows as null.
     */
    public final void setStatusText(HashMap<Integer, String> status) {
        if (owner.showText) {
            Boolean.parseBoolean(status.get(3));
            String progressString = status.get(1);
            this.progressText.setText(progressString+"  "+status.get(2));
        }
    }
}
