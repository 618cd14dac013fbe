/*
 * Callback pair for reaching the bottom or top of scrolling content.
 */
package com.obdetia.combination.ui;

public interface ScrollBoundaryCallback {
	void onBottomReached();
	void onTopReached();
}
