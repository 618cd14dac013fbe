/*
 * On finger release, schedules the owner's edge check 200 ms later, but only when both content
 * view and edge listener exist.
 */
package com.obdetia.combination.ui;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements View.OnTouchListener {

	final LazyScrollView owner;

	ScrollTouchListener(LazyScrollView lazyscrollview) {
		owner = lazyscrollview;
	}

	public final boolean onTouch(View view, MotionEvent motionevent) {
		switch (motionevent.getAction()) {
		case 1:
			if (owner.contentView != null && owner.edgeListener != null) {
				owner.scrollHandler.sendMessageDelayed(owner.scrollHandler.obtainMessage(1), 200L);
			}
			break;
		}

		// Returning false leaves the touch unconsumed, so the scroll view still handles it
		// normally.
		return false;
	}
}
