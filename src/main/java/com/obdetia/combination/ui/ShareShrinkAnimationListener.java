/*
 * Dismisses the owner when the shrink animation ends, which triggers its onDismiss to post message
 * 30.
 */
package com.obdetia.combination.ui;

import android.view.animation.Animation;

final class ShareShrinkAnimationListener implements Animation.AnimationListener {
	
	final ShareResultDialog owner;
	ShareShrinkAnimationListener(ShareResultDialog shareresultdialog) {
		owner = shareresultdialog;
	}

	public final void onAnimationEnd(Animation animation) {
		owner.dismiss();
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}

}
