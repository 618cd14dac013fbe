/*
 * Fades the owner's alpha over 500 ms by feeding its interpolator 1 - elapsed/500, so 250 ms gives
 * 0.5. It redraws and reposts frameRunnable every 16 ms, then sets alpha to 0 and stops.
 */
package com.obdetia.combination.ui;

import android.view.animation.AnimationUtils;

final class OutlineAnimator implements Runnable {

	final OutlineContainer owner;

	OutlineAnimator(OutlineContainer cornerlayout) {
		owner = cornerlayout;
	}

	public final void run() {
		long l = AnimationUtils.currentAnimationTimeMillis() - owner.startTimeMillis;
		if (l >= 500L) {
			owner.alpha = 0.0F;
			owner.invalidate();
			owner.stop();
		} else {
			float f = 1.0F - (float) l / 500F;
			owner.alpha = owner.interpolator.getInterpolation(f);
			owner.invalidate();
			owner.postDelayed(owner.frameRunnable, 16L);
		}
	}
}
