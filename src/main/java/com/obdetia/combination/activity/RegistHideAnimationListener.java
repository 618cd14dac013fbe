/*
 * Removes the registration guide layout from view once its hide animation ends. GONE also frees
 * the layout's space, so the rest of the screen can reflow. Start and repeat events do nothing.
 */
package com.obdetia.combination.activity;

import android.view.View;
import android.view.animation.Animation;

final class RegistHideAnimationListener implements Animation.AnimationListener {
	
	final RegistActivity activity;
	
	RegistHideAnimationListener(RegistActivity registActivity) {
		activity = registActivity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.guideLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
