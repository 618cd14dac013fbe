/*
 * Reports every size change of this LinearLayout to the registered ActionCallback as
 * onBottomReached, including the first layout from zero size; the onLayout and onMeasure overrides
 * only delegate to the superclass.
 */
package com.obdetia.combination.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLayout extends LinearLayout {
	private ActionCallback listener;

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setListener(ActionCallback atScrollBottomListener) {
		listener = atScrollBottomListener;
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	protected void onMeasure(int widthMeasureSpec, int MeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// With no listener set, size changes are ignored.
		if (listener != null) {
			listener.onBottomReached();
		}
	}
}
