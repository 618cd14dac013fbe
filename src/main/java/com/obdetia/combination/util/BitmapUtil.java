package com.obdetia.combination.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads drawable resources as RGB_565 bitmaps straight from the raw stream, which keeps the
 * large screen backgrounds small in memory.
 */
public final class BitmapUtil {

	public static Bitmap loadBitmap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException ignored) {
			}
		}
	}

	public static Drawable loadDrawable(Context context, int resId) {
		return new BitmapDrawable(context.getResources(), loadBitmap(context, resId));
	}

}
