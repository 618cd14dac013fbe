/*
 * Caches the default display's metrics and provides screen sizes, plus helpers that rewrite a
 * view's layout params. init must run first, because until then the size getters return 0.
 * getAdjustedScreenHeight can overwrite the cached height, which also changes what getScreenHeight
 * returns afterwards.
 */
package com.obdetia.combination.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public final class ScreenUtil {

	private static boolean initialized = true;

	private static Context context = null;

	private static DisplayMetrics displayMetrics = null;

	public static int getScreenWidth() {
		int width = 0;
		if (displayMetrics != null)
			width = displayMetrics.widthPixels;
		return width;
	}

	/**
	 * targetView must already have layout params. setLayoutParams is called again with the changed
	 * object so that the view lays itself out again.
	 */
	public static void setWidth(View targetView, int width) {
		ViewGroup.LayoutParams lp = targetView.getLayoutParams();
		lp.width = width;
		targetView.setLayoutParams(lp);
	}
	public static void setHeight(View targetView, int height) {
		ViewGroup.LayoutParams lp = targetView.getLayoutParams();
		lp.height = height;
		targetView.setLayoutParams(lp);
	}

	/**
	 * Keeps the first context it is given, but reads the metrics again on every call.
	 */
	public static void init(Context mContext, WindowManager wm) {
		if (context == null)
			context = mContext;
		displayMetrics = new DisplayMetrics();
		Display dm = wm.getDefaultDisplay();

		dm.getMetrics(displayMetrics);
		initialized = false;
	}

	static public void setMargins(View v, int left, int top, int right,
			int bottom) throws Exception {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// Also throws when the view has no layout params, because null fails the instanceof check.
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) lp;
			p.leftMargin = left;
			p.topMargin = top;
			p.rightMargin = right;
			p.bottomMargin = bottom;
			v.setLayoutParams(p);
		} else {
			throw new Exception("LayoutParams is not a MarginLayoutParams");
		}
	}


	public static int getAdjustedScreenHeight() {
		int screenHeight = 0;
		if (displayMetrics != null) {
			// Heights from 672 to 696 pass through unchanged. Heights from 697 to 720 are scaled
			// by 672/720 and written back, so 720 becomes 672 and later calls return 672. Heights
			// from 1044 to 1080 are scaled without being stored, so 1080 gives 1008. Any other
			// height, including 1000 to 1043, is returned as it is.
			if (displayMetrics.heightPixels >= 672 && displayMetrics.heightPixels <= 696) {
				screenHeight = displayMetrics.heightPixels;
			}
			else if (displayMetrics.heightPixels >= 696 && displayMetrics.heightPixels <= 720) {
				displayMetrics.heightPixels = displayMetrics.heightPixels *672/720;
				screenHeight = displayMetrics.heightPixels;
			}
			else if (displayMetrics.heightPixels >= 1044&& displayMetrics.heightPixels <= 1080) {
				screenHeight = displayMetrics.heightPixels *672/720;
			}
			else if (displayMetrics.heightPixels >= 1000&& displayMetrics.heightPixels <= 1080) {
				screenHeight = displayMetrics.heightPixels;
			}
			else  {
				screenHeight = displayMetrics.heightPixels;
			}
		}
		return screenHeight;
	}

	public static int getScreenHeight() {
		int height = 0;
		if (displayMetrics != null)
			height = displayMetrics.heightPixels;
		return height;
	}
}
