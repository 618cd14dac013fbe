package com.obdetia.combination.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.c.a.b.d_2;
import com.c.a.b.f;

final class CoverImageLoadCallback implements com.c.a.b.a.d
{
	CoverImageLoadCallback(VideoChannelPlayerActivity videoChannelPlayerActivity,
			String coverPath, d_2 options, String coverName) {
		this.activity = videoChannelPlayerActivity;
		this.coverPath = coverPath;
		this.displayOptions = options;
		this.coverName = coverName;
	}

	final VideoChannelPlayerActivity activity;
	private final String coverPath;
	private final d_2 displayOptions;
	private final String coverName;
	
	@Override
	public void a() {
	}

	@Override
	public void a(Bitmap loadedImage) {
		activity.leftVideoImage.setScaleType(ImageView.ScaleType.FIT_XY);

	}

	// Loads the cover from the server and caches it once it arrives
	@Override
	public void b() {
		String imageUrl = "http://zyk.kidsapp.example/video/channel_cover_img/" + coverPath;
		f.a().a(imageUrl, activity.leftVideoImage, displayOptions,
				new CoverBitmapCallback(this, coverName));
	}

}
