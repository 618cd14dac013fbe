/*
 * Edge notifications that ScrollHandler delivers for bottom and top positions.
 */
package com.obdetia.combination.ui;

public interface ScrollEdgeListener {

	public abstract void onBottomReached();

	public abstract void onTopReached();
}
