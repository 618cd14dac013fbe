/*
 * Cached views of one orientation of a ketang gallery row, filled by KetangGalleryAdapter.getView,
 * with a back reference to the owning KetangViewHolder.
 */
package com.obdetia.combination.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdetia.combination.ui.InterceptTouchView;

class KetangOrientationHolder {
		
		RelativeLayout parentLayout, mailLayout;
		ImageView icon, unitImage;
		ImageButton readedButton;
		InterceptTouchView shadow;
		final KetangViewHolder parent;
		
		KetangOrientationHolder(KetangViewHolder holder) {
			this.parent = holder;
		}
	}
