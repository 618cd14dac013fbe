/*
 * Ties one cover image load to the progress bar of the card it was started for. The holder is
 * captured when the listener is built, and each horizontal bind creates a new listener for the
 * current holder. Only the progress bar of the horizontal half is touched, never the vertical one.
 */
package com.obdetia.combination.adapter;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Cover load callbacks for a horizontal card. Start shows the horizontal progress bar, completion
 * or failure hides it.
 */
final class CoverLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	final HomeworkGalleryAdapter owner;
	private final GalleryViewHolder holder;
	CoverLoadListener(HomeworkGalleryAdapter owner,GalleryViewHolder holder){
		this.owner = owner;
		this.holder = holder;
	}
	@Override
    public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		holder.horizontalHolder.progressBar.setVisibility(View.GONE);
	}
	@Override
    public final void onLoadingStarted(String imageUri, View view) {
		holder.horizontalHolder.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		holder.horizontalHolder.progressBar.setVisibility(View.GONE);
	}
}
