/*
 * Holds the cached child views of one orientation of a homework gallery row, with a back reference
 * to the GalleryViewHolder2 that owns both orientations.
 */
package com.obdetia.combination.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

class GalleryOrientationHolder {
		
		RelativeLayout parentLayout, mailLayout;
		ImageView icon, readed, recorded, exercised, doListen, doRecord, doExercise, ifDownloadImg;
		ImageButton done;
		ProgressBar progressBar;
		LinearLayout listenLin, audioLin, quizLin;
		View view;
		final GalleryViewHolder2 holder;
		
		GalleryOrientationHolder(GalleryViewHolder2 holder) {
			this.holder = holder;
		}
	}
