/*
 * Measures as a square whose side is the size from the height spec; under an UNSPECIFIED height,
 * getDefaultSize returns 0 and the superclass measurement stands.
 */
package com.obdetia.combination.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
	private float sizeRatio = 1.0f;
	private float heightRatio = 1.0f;

	public SquareImageView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}

	protected void onMeasure(int paramInt1, int paramInt2) {
		super.onMeasure(paramInt1, paramInt2);
		int measureHeight = getMeasuredHeight();
		int size = getDefaultSize(0, paramInt2);
		
		// For example, an AT_MOST 300px height spec yields 300x300.
		if (size != 0) {
			setMeasuredDimension(size, size);
			heightRatio = (float)size / measureHeight;
			sizeRatio =(float) size / 506 ;
		}
	}
}
