package com.baoyz.swipemenulistview;

/** Stand-in for the swipe-menu list: told which menu item of which row was clicked; false closes the menu. */
public interface i {
	boolean a(int position, int index);
}
