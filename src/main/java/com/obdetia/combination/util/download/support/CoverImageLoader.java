/*
 * Shows a book cover by loading it from the local image directory first, and leaves
 * CoverImageListener to retry from the network when that fails.
 */
package com.obdetia.combination.util.download.support;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obdetia.combination.R;
import com.obdetia.combination.util.AppUtils;

public final class CoverImageLoader {
	
	/** 先加载本地封面，未成功时由监听器改从网络加载 */
	public static void loadCover(String bookId, ImageView mCover, ProgressBar mProgressBar){
		// Caching is off in memory and on disk, so every call reads the image again. RGB_565
		// stores 2 bytes per pixel instead of 4, and the empty drawable shows during loading.
		com.nostra13.universalimageloader.core.DisplayImageOptions mImgDisplayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
				.showImageOnLoading(R.drawable.empty).bitmapConfig(Bitmap.Config.RGB_565).build();
		String coverUrl = AppUtils.imageDir + bookId;
		coverUrl = "file://" + coverUrl;
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(coverUrl, mCover, mImgDisplayOptions,new CoverImageListener(mProgressBar,bookId,mCover,mImgDisplayOptions));
	}
}
