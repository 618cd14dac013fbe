/*
 * Listens to one book-cover load. It shows the progress bar while a load runs and hides it once a
 * load completes. When a load fails, it starts a second load into the same ImageView from a
 * network address built from the book ID, reusing the display options and passing this listener,
 * the bar and the ID to a TextHelper.
 */
package com.obdetia.combination.util.download.support;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

final class CoverImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	private final ProgressBar mProgressBar;
	private final String bookId;
	private final ImageView mCover;
	private final com.nostra13.universalimageloader.core.DisplayImageOptions mImgDisplayOptions;
	
	CoverImageListener(ProgressBar mProgressBar, String bookId, ImageView mCover, com.nostra13.universalimageloader.core.DisplayImageOptions mImgDisplayOptions){
		this.mProgressBar = mProgressBar;
		this.bookId = bookId;
		this.mCover = mCover;
		this.mImgDisplayOptions = mImgDisplayOptions;
	}
	
	/** 加载开始 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if(mProgressBar!= null){
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}
	/** 加载完成 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if(mProgressBar!= null){
			mProgressBar.setVisibility(View.GONE);
		}
	}
	/** 改从网络地址加载封面 */
	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		// The fail reason is ignored, so any failure, such as a missing local file, leads here.
		// The book ID becomes the last path segment, and the bar is left visible for TextHelper to
		// handle.
		String coverUrl = "http://app.bookstore.example/attach_rsc/cover_img/" + bookId;
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(coverUrl, mCover, mImgDisplayOptions,new TextHelper(this,mProgressBar,bookId));
	}
}
