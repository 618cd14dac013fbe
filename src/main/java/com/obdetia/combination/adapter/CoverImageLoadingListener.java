/*
 * Handles the result of loading a book cover from a file in the local image directory. A loaded
 * bitmap goes straight into the row's icon, and a failed load starts a second load over the
 * network for the same logo name.
 */
package com.obdetia.combination.adapter;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdetia.combination.response.JcBookGalleryItem;

final class CoverImageLoadingListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
		private final JcBookViewHolder holder;
		private final JcBookGalleryItem item;
		private final DisplayImageOptions options;
		final JcBookGalleryAdapter adapter;

		CoverImageLoadingListener(JcBookGalleryAdapter adapter,JcBookGalleryItem item,
				JcBookViewHolder holder, DisplayImageOptions options) {
			this.adapter =adapter;
			this.item = item;
			this.holder = holder;
			this.options = options;
		}

		@Override
		public void onLoadingStarted(String imageUri, android.view.View view) {
			
		}

		@Override
		public void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
			// The fallback reuses the same options and target view; LocalCacheSaveListener then
			// saves the downloaded bitmap under the logo name, so a later bind finds the local
			// file.
			ImageLoader.getInstance().displayImage(
					 "http://app.bookshelf.example/attach_rsc/cover_img/" + item.getLogo(),
					 holder.icon, options, new LocalCacheSaveListener(this, item,
					 holder));
		}

		@Override
		public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
			holder.icon.setImageBitmap(loadedImage);
		}
	}
