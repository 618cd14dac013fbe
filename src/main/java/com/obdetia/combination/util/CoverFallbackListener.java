package com.obdetia.combination.util;

import android.graphics.Bitmap;
import android.view.View;

import com.obdetia.combination.adapter.JcBookGalleryAdapter;

/**
 * Keeps a cover fetched from the network under imageDir, where it is looked for first next time.
 */
final class CoverFallbackListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	private final String fileName;
	final CoverLoadListener outerListener;

	CoverFallbackListener(CoverLoadListener outerListener, String fileName) {
		this.outerListener = outerListener;
		this.fileName = fileName;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		JcBookGalleryAdapter.saveBitmap(loadedImage, fileName);
	}
}
