/*
 * Caches one history row's views, found once on inflation and reused whenever that row view is
 * recycled.
 */
package com.obdetia.combination.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdetia.combination.ui.ExpandableHeightGridView;

final class HistoryHomeworkViewHolder{
	final HistoryHomeworkAdapter owner;
	LinearLayout layout;
	TextView timeText;
	ImageView doneIcon;
	ImageView line;
	ExpandableHeightGridView gridView;

	HistoryHomeworkViewHolder(HistoryHomeworkAdapter a) {
		this.owner = a;
	}
}
