/*
 * On a child click, reports it to the owner's rotateListener with positions and the child's index,
 * then shrinks every other child; nothing happens without a listener.
 */
package com.obdetia.combination.ui;

import android.view.View;
import android.widget.Button;

final class RotateClickListener implements View.OnClickListener {
	final RotateView owner;
	RotateClickListener(RotateView rotateview) {
		owner = rotateview;
	}

	public void onClick(View view) {
		// The clicked view must be a Button, or the cast throws.
		Button button = (Button) view;
		if (owner.rotateListener != null) {
			owner.rotateListener.onItemClick(owner.positions,
					owner.childViews.indexOf(button), button);
			for (int i = 0; i < owner.childViews.size(); i++) {
				View view1 = owner.childViews.get(i);
				if (i != owner.childViews.indexOf(button)) {
					view1.startAnimation(owner.shrinkAnimation);
				}else {
					String str = "DEBUG~~~~~~~~~~~~ indexOf " + owner.childViews.indexOf(button);
				}

			}

		}
	}
}
