package com.obdetia.combination.util.download.support;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

final class CoverImageListener implements com.c.a.b.a.d {
	private final ProgressBar mProgressBar;
	private final String bookId;
	private final ImageView mCover;
	private final com.c.a.b.d mImgDisplayOptions;
	
	CoverImageListener(ProgressBar mProgressBar, String bookId, ImageView mCover, com.c.a.b.d mImgDisplayOptions){
		this.mProgressBar = mProgressBar;
		this.bookId = bookId;
		this.mCover = mCover;
		this.mImgDisplayOptions = mImgDisplayOptions;
	}
	
	/** 加载开始 */
	@Override
	public void a() {
		// The bar shows when loading starts and hides on completion. A null bar is skipped.
		if(mProgressBar!= null){
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}
	/** 加载完成 */
	@Override
	public void a(Bitmap loadedImage) {
		if(mProgressBar!= null){
			mProgressBar.setVisibility(View.GONE);
		}
	}
	/** 改从网络地址加载封面 */
	@Override
	public void b() {
		// Loads the same book id from the remote cover path with the same display options. A new
		// TextHelper listens for this second load.
		String coverUrl = "http://app.bookstore.example/attach_rsc/cover_img/" + bookId;
		com.c.a.b.f.a().a(coverUrl, mCover, mImgDisplayOptions,new TextHelper(this,mProgressBar,bookId));
	}
}
