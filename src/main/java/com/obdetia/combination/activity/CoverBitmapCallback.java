package com.obdetia.combination.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class CoverBitmapCallback implements com.c.a.b.a.d 
{
	CoverBitmapCallback(CoverImageLoadCallback coverImageLoadCallback,
			String coverName) {
		this.owner = coverImageLoadCallback;
		this.coverName = coverName;
	}

	final CoverImageLoadCallback owner;
	private final String coverName;
	
	@Override
	public void a() {	
	}

	@Override
	public void a(Bitmap loadedImage) {
		VideoChannelPlayerActivity.saveBitmap(loadedImage, coverName);
		owner.activity.leftVideoImage.setScaleType(ImageView.ScaleType.FIT_XY);
		
	}

	@Override
	public void b() {	
	}

}
