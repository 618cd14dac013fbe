/*
 * On the first measure pass with nonzero sizes, sets the height to width/2.5 and the width to two
 * thirds of that; the measured height's value is not used.
 */
package com.obdetia.combination.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class VertivalLayout extends RelativeLayout {

	boolean sizeApplied;

	public VertivalLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int desiredHeight = getDefaultSize(0, heightMeasureSpec);
		int desiredWidth = getDefaultSize(0, widthMeasureSpec);
		if (desiredWidth != 0 && desiredHeight != 0 && !sizeApplied) {
			sizeApplied = true;
			// A width of 1000 gives a height of 400 and a width of 400*2/3 = 266 after integer
			// truncation.
			int hhh = (int) (desiredWidth /2.5);
			setMeasuredDimension(hhh*2/3, hhh);
		}
	}
}
