/*
 * Fields shared by the horizontal and vertical layout holders: references to a row layout's child
 * views, filled by the adapter after inflation, plus a link to the owning GalleryViewHolder.
 */
package com.obdetia.combination.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemViewHolderBase {
    RelativeLayout parentLayout;
    RelativeLayout mailLayout;
    ImageView icon;
    ImageButton done;
    View view;
    /**
     * getView assigns none of the fields here except timeText, so it stays null for rows built
     * there.
     */
    TextView timeText;
    ImageView readed;
    ImageView recorded;
    ImageView exercised;
    ImageView doListen;
    ImageView doRecord;
    ImageView doExercise;
    LinearLayout listenLin;
    LinearLayout audioLin;
    LinearLayout quizLin;
    ProgressBar progressBar;
    ImageView ifDownloadImg;
    /**
     * The owner is fixed at construction, while every view field is filled in afterwards.
     */
    final GalleryViewHolder ownerHolder;

    ItemViewHolderBase(GalleryViewHolder ownerHolder) {
        this.ownerHolder = ownerHolder;
    }
}
