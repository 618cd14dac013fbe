package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the swipe-menu list: the items of one row's menu. */
public class b {
	final List<e> items = new ArrayList<e>();

	public void a(e item) {
		items.add(item);
	}
}
