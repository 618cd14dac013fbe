package com.obdetia.combination.adapter;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Cover load callbacks for a horizontal card. a() shows the horizontal progress bar, a(Bitmap)
 * hides it, and b() does nothing.
 */
final class CoverLoadListener implements com.c.a.b.a.d {
	final HomeworkGalleryAdapter owner;
	private final GalleryViewHolder holder;
	CoverLoadListener(HomeworkGalleryAdapter owner,GalleryViewHolder holder){
		this.owner = owner;
		this.holder = holder;
	}
	@Override
    public final void b() {

	}
	@Override
    public final void a() {
		holder.horizontalHolder.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void a(Bitmap loadedImage) {
		holder.horizontalHolder.progressBar.setVisibility(View.GONE);
	}
}
