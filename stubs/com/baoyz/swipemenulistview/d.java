package com.baoyz.swipemenulistview;

/** Stand-in for the swipe-menu list: builds the menu each row shows. */
public interface d {
	void a(b menu);
}
