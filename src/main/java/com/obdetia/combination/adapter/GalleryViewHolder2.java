/*
 * Groups the horizontal and vertical view sets of one homework gallery row with the adapter that
 * created it.
 */
package com.obdetia.combination.adapter;

import android.view.View;

final class GalleryViewHolder2 {
	
	HorizontalGalleryHolder horizontalHolder;
	VerticalGalleryHolder verticalHolder;
	View firstView;
	View secondView;
	final HomeworkGalleryAdapter2 adapter;
	
	GalleryViewHolder2(HomeworkGalleryAdapter2 adapter) {
		this.adapter = adapter;
		// Both orientation holders exist from construction, so their view fields can be filled
		// right away.
		horizontalHolder = new HorizontalGalleryHolder(this);
		verticalHolder = new VerticalGalleryHolder(this);
	}
}
