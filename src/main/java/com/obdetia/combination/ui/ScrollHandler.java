/*
 * Handles message 1, sent after a touch release, by checking the owner's scroll position and
 * notifying its edgeListener of bottom or top.
 */
package com.obdetia.combination.ui;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler {

	final LazyScrollView owner;

	ScrollHandler(LazyScrollView lazyscrollview) {
		super();
		owner = lazyscrollview;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			// Bottom takes precedence: content 2000 high with scrollY 1400 and a view 600 high
			// gives 2000 <= 2000. Content shorter than the view reports bottom even at scrollY 0.
			if (owner.contentView.getMeasuredHeight() <= owner.getScrollY()
					+ owner.getHeight()) {
				if (owner.edgeListener != null) {
					owner.edgeListener.onBottomReached();
				}
			} else if (owner.getScrollY() == 0) {
				if (owner.edgeListener != null) {
					owner.edgeListener.onTopReached();
				}
			} else if (owner.edgeListener != null) {
				ScrollEdgeListener scrolledgelistener = owner.edgeListener;
			}
			break;

		default:
			break;
		}
	}
}
