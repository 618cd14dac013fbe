/*
 * Groups the views of one course list cell and keeps a back reference to its ItemViewHolder.
 * HorizontalCellHolder and VerticalCellHolder extend it, one for each layout of the row; the
 * package-private fields are assigned by the code that binds the row.
 */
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

    CellHolder(ItemViewHolder v) {
        super();
        holder = v;
    }

    /**
     * Set once in the constructor; subclasses also keep their own copy of the same holder.
     */
    final ItemViewHolder holder;
    RelativeLayout mailLayout;
    ImageView icon;
    ImageView info;
    ImageButton add;
    ImageButton delete;
    ImageButton alreadyAdded;
    ImageView ifLockImg;
    ImageView readed;
    ImageView ifDownloadImg;
    ImageView recorded;
    ImageView exercised;
    ImageView doListen;
    ImageView doRecord;
    LinearLayout listenLin;
    LinearLayout audioLin;
    LinearLayout quizLin;
    ImageView doExercise;
    ProgressBar progressBar;
    ImageView doCollect;
}
