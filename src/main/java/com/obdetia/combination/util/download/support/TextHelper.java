package com.obdetia.combination.util.download.support;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.obdetia.combination.adapter.JcBookGalleryAdapter;

/**
 * Listens to the network load of a cover that was not on the device: hides the progress bar and
 * keeps the cover under imageDir, where CoverImageLoader looks first next time.
 */
final class TextHelper extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	private final ProgressBar progressBar;
	private final String bookId;
	final CoverImageListener outerListener;

	TextHelper(CoverImageListener outerListener, ProgressBar progressBar, String bookId) {
		this.outerListener = outerListener;
		this.progressBar = progressBar;
		this.bookId = bookId;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		JcBookGalleryAdapter.saveBitmap(loadedImage, bookId);
	}
}
