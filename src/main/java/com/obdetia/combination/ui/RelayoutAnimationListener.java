/*
 * When a move animation ends, commits the view's final square size and position to its
 * AbsoluteLayout params.
 */
package com.obdetia.combination.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

final class RelayoutAnimationListener implements Animation.AnimationListener {

	final RotateView owner;
	private final View target;
	private final AbsoluteLayout.LayoutParams  layoutParams;
	private final float scaleFactor;
	private final float endX;
	private final float endY;

	RelayoutAnimationListener(RotateView rotateview, View view,
			AbsoluteLayout.LayoutParams layoutparams, float f, float f1, float f2) {
		owner = rotateview;
		target = view;
		layoutParams = layoutparams;
		scaleFactor = f;
		endX = f1;
		endY = f2;
	}

	public final void onAnimationEnd(Animation animation) {
		// A zero-offset translation first replaces the finished animation on the view, before the
		// new params are applied.
		TranslateAnimation translateanimation = new TranslateAnimation(0.0F,
				0.0F, 0.0F, 0.0F);
		target.setAnimation(translateanimation);
		// Width and height both become offsetHeight * 2 * scaleFactor, truncated; offsetHeight 100
		// and scale 0.75 give 150.
		layoutParams.height = (int) (owner.offsetHeight * 2 * scaleFactor);
		layoutParams.width = (int) (owner.offsetHeight * 2 * scaleFactor);
		// End coordinates are truncated toward zero, so 10.9 becomes 10.
		layoutParams.x = (int) endX;
		layoutParams.y = (int) endY;
		target.setLayoutParams(layoutParams);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
