package com.obdetia.combination.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 封面阴影，吞掉落在它上面的触摸，不让下面的列表项收到
 */
public class InterceptTouchView extends View {

	public InterceptTouchView(Context context) {
		super(context);
	}

	public InterceptTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
