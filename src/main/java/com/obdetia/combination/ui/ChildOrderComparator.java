package com.obdetia.combination.ui;

import android.view.View;

import java.util.Comparator;

final class ChildOrderComparator implements Comparator {

	final RotateView owner;

	ChildOrderComparator(RotateView rotateview) {
		owner = rotateview;
	}

	/**
	 * Filled slots sort before empty ones; views whose slots are alike compare equal.
	 */
	public final int compare(Object obj, Object obj1) {
		View view = (View) obj;
		int pos = owner.childViews.indexOf(view);
		int pos1 = owner.childViews.indexOf(obj1);
		if (owner.slotFilled[pos] == owner.slotFilled[pos1]) return 0;
		return !owner.slotFilled[pos] ? 1 : -1;
	}
}
