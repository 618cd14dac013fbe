/*
 * Second-stage listener for a channel cover fetched from the network. When loading completes it
 * saves the bitmap under coverName and sets the left video image to stretch-fit. Start and failure
 * events do nothing.
 */
package com.obdetia.combination.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class CoverBitmapCallback extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener 
{
	CoverBitmapCallback(CoverImageLoadCallback coverImageLoadCallback,
			String coverName) {
		this.owner = coverImageLoadCallback;
		this.coverName = coverName;
	}

	/**
	 * The first-stage listener that created this one, used here to reach its activity's image
	 * view.
	 */
	final CoverImageLoadCallback owner;
	private final String coverName;
	
	@Override
	public void onLoadingStarted(String imageUri, android.view.View view) {	
	}

	@Override
	public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
		VideoChannelPlayerActivity.saveBitmap(loadedImage, coverName);
		owner.activity.leftVideoImage.setScaleType(ImageView.ScaleType.FIT_XY);
		
	}

	@Override
	public void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {	
	}

}
