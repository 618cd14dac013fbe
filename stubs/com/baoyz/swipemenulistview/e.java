package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

/** Stand-in for the swipe-menu list: one menu item, a titled button of a given width and background. */
public class e {
	final TextView view;
	int width;

	public e(Context context) {
		view = new TextView(context);
		view.setGravity(Gravity.CENTER);
	}

	public void a(Drawable background) {
		view.setBackgroundDrawable(background);
	}

	public void a(int width) {
		this.width = width;
	}

	public void a(String title) {
		view.setText(title);
	}

	/** Title size 18 sp. */
	public void c() {
		view.setTextSize(18);
	}

	/** White title. */
	public void d() {
		view.setTextColor(Color.WHITE);
	}
}
