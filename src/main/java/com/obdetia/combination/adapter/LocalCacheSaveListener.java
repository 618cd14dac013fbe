package com.obdetia.combination.adapter;

import android.graphics.Bitmap;

import com.obdetia.combination.response.JcBookGalleryItem;

final class LocalCacheSaveListener implements com.c.a.b.a.d {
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
		public void a() {
		}

		@Override
		public void b() {
			
		}

		@Override
		public void a(Bitmap loadedImage) {
			JcBookGalleryAdapter.saveBitmap(loadedImage,
					item.getLogo());
			holder.icon.setImageBitmap(loadedImage);
		}
	}
