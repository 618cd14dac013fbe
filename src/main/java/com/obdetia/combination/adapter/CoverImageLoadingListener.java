package com.obdetia.combination.adapter;

import android.graphics.Bitmap;

import com.c.a.b.DisplayImageOptions;
import com.c.a.b.ImageLoader;
import com.obdetia.combination.response.JcBookGalleryItem;

/**
 * The row's options are passed on to the server request, so both loads use the same display
 * settings.
 */
final class CoverImageLoadingListener implements com.c.a.b.a.d {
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
		public void a() {
			
		}

		@Override
		public void b() {
			ImageLoader.getInstance().displayImage(
					 "http://app.bookshelf.example/attach_rsc/cover_img/" + item.getLogo(),
					 holder.icon, options, new LocalCacheSaveListener(this, item,
					 holder));
		}

		@Override
		public void a(Bitmap loadedImage) {
			holder.icon.setImageBitmap(loadedImage);
		}
	}
