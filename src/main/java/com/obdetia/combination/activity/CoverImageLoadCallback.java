/*
 * First-stage listener for a channel cover shown in the activity's left video image. On success it
 * only sets the stretch-fit scale type. On failure it loads the same view from the server path
 * built from coverPath, using a CoverBitmapCallback that saves the result under coverName.
 */
package com.obdetia.combination.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

final class CoverImageLoadCallback extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
{
	CoverImageLoadCallback(VideoChannelPlayerActivity videoChannelPlayerActivity,
			String coverPath, DisplayImageOptions options, String coverName) {
		this.activity = videoChannelPlayerActivity;
		this.coverPath = coverPath;
		this.displayOptions = options;
		this.coverName = coverName;
	}

	final VideoChannelPlayerActivity activity;
	private final String coverPath;
	private final DisplayImageOptions displayOptions;
	private final String coverName;
	
	@Override
	public void onLoadingStarted(String imageUri, android.view.View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
		activity.leftVideoImage.setScaleType(ImageView.ScaleType.FIT_XY);

	}

	// Loads the cover from the server and caches it once it arrives
	@Override
	public void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		// coverPath is appended as is, without encoding, so it has to be a ready-to-use relative
		// path.
		String imageUrl = "http://zyk.kidsapp.example/video/channel_cover_img/" + coverPath;
		ImageLoader.getInstance().displayImage(imageUrl, activity.leftVideoImage, displayOptions,
				new CoverBitmapCallback(this, coverName));
	}

}
