/*
 * Completes the network fallback for a book cover. On success it saves the bitmap into the local
 * image directory under the item's logo name, then shows it in the row's icon. Failures are
 * ignored here.
 */
package com.obdetia.combination.adapter;

import android.graphics.Bitmap;

import com.obdetia.combination.response.JcBookGalleryItem;

final class LocalCacheSaveListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
		private final JcBookViewHolder holder;
		private final JcBookGalleryItem item;
		final CoverImageLoadingListener outerListener;

		LocalCacheSaveListener(CoverImageLoadingListener outerListener, JcBookGalleryItem item,
				JcBookViewHolder holder) {
			this.outerListener = outerListener;
			this.item = item;
			this.holder = holder;
		}

		@Override
		public void onLoadingStarted(String imageUri, android.view.View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
			
		}

		@Override
		public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
			// Saving comes first, so a later bind can load the cover from the local file.
			JcBookGalleryAdapter.saveBitmap(loadedImage,
					item.getLogo());
			holder.icon.setImageBitmap(loadedImage);
		}
	}
