/*
 * Maps f to 1 + (f - 1)^3, which starts fast and eases into 1; for example, 0.5 gives 0.875.
 */
package com.obdetia.combination.ui;

import android.view.animation.Interpolator;

final class DecelerateCubicInterpolator implements Interpolator {

	final OutlineContainer owner;

	DecelerateCubicInterpolator(OutlineContainer cornerlayout) {
		owner = cornerlayout;
	}

	public final float getInterpolation(float f) {
		f -= 1.0F;
		return 1.0F + f * (f * f);
	}
}
