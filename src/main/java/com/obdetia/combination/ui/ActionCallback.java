/*
 * Declares one callback, onBottomReached, for bottom-edge notifications.
 */
package com.obdetia.combination.ui;

public interface ActionCallback {
	void onBottomReached();
}
