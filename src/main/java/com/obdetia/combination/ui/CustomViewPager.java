/*
 * ViewPager that can ignore paging gestures. While swipeEnabled is false, intercept and touch
 * handling both return false without calling the superclass, so swipes neither change pages nor
 * get consumed here. The flag starts true.
 */
package com.obdetia.combination.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
	private boolean swipeEnabled=true;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret=false;
		if(swipeEnabled) {
			ret=super.onInterceptTouchEvent(ev);
		}
		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret=false;
		if(swipeEnabled) {
			ret=super.onTouchEvent(ev);	
		}
		return ret;
	}

}
