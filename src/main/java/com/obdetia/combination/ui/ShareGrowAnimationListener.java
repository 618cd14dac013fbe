/*
 * When the background's grow animation ends, starts the owner's shrink animation on the same
 * image, the step that leads to dismissal.
 */
package com.obdetia.combination.ui;

import android.view.animation.Animation;

final class ShareGrowAnimationListener implements Animation.AnimationListener {
	
	final ShareResultDialog owner;
	ShareGrowAnimationListener(ShareResultDialog shareresultdialog) {
		owner = shareresultdialog;
	}

	public final void onAnimationEnd(Animation animation) {
		owner.backgroundImage.startAnimation(owner.shrinkAnimation);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}

}
