/*
 * Holds the views of one gallery row layout, filled by KetangGalleryAdapter2.getView through
 * findViewById. The horizontal and vertical parts both extend it and point to the same
 * GalleryViewHolder3.
 */
package com.obdetia.combination.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdetia.combination.ui.InterceptTouchView;

class GalleryItemViews {
	GalleryItemViews(GalleryViewHolder3 owner) {
		super();
        this.owner = owner;
	}
    final GalleryViewHolder3 owner;
	RelativeLayout mailLayout;
	ImageView icon;
	ImageView unit;
	
	ImageView readed;
	ImageView recorded;
	ImageView exercised;
	
	InterceptTouchView shadow;
	ImageView doListen;
	ImageView doRecord;
	ImageView doExercise;
	
	LinearLayout listenLin;
	LinearLayout audioLin;
	LinearLayout quizLin;
	
	/**
	 * Only the vertical part has bk4Img assigned; in the horizontal part it stays null.
	 */
	ImageView bk4Img;
	ImageView doCollect;
	
	
}
