package com.obdetia.combination.ui;

import android.view.View;

import java.util.Comparator;

final class ChildOrderComparator implements Comparator {

	final RotateView owner;

	ChildOrderComparator(RotateView rotateview) {
		owner = rotateview;
	}

	/**
	 * Filled slots sort before empty ones, judged from the first view's index alone.
	 */
	public final int compare(Object obj, Object obj1) {
		View view = (View) obj;
		int pos = owner.childViews.indexOf(view);
		return !owner.slotFilled[pos] ? 1 : -1;
	}
}
