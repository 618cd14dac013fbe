/*
 * On the first measure pass with nonzero sizes, halves both measured dimensions, so 800x600
 * becomes 400x300; later passes keep super's result.
 */
package com.obdetia.combination.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

	boolean sizeApplied;

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int desiredHeight = getDefaultSize(0, heightMeasureSpec);
		int desiredWidth = getDefaultSize(0, widthMeasureSpec);
		// getDefaultSize returns 0 for an unspecified spec, so such passes skip the halving and
		// leave sizeApplied false.
		if (desiredWidth != 0 && desiredHeight != 0 && !sizeApplied) {
			sizeApplied = true;
			setMeasuredDimension(desiredWidth / 2 , desiredHeight / 2);
		}
	}
}
