package com.obdetia.combination.util.download.support;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obdetia.combination.R;
import com.obdetia.combination.util.AppUtils;

public final class CoverImageLoader {
	
	/** 先加载本地封面，未成功时由监听器改从网络加载 */
	public static void loadCover(String bookId, ImageView mCover, ProgressBar mProgressBar){
		com.c.a.b.d mImgDisplayOptions = new com.c.a.b.e().a(false).b(false).a(com.c.a.b.a.e.IN_SAMPLE_INT)
				.a(R.drawable.empty).a(Bitmap.Config.RGB_565).a();
		String coverUrl = AppUtils.imageDir + bookId;
		coverUrl = "file://" + coverUrl;
		com.c.a.b.f.a().a(coverUrl, mCover, mImgDisplayOptions,new CoverImageListener(mProgressBar,bookId,mCover,mImgDisplayOptions));
	}
}
