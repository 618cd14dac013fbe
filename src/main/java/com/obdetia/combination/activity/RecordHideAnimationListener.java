/*
 * Hides the recording buttons layout once its hide animation ends. INVISIBLE keeps the layout's
 * space, so nearby views do not shift. Start and repeat events are ignored.
 */
package com.obdetia.combination.activity;

import android.view.View;
import android.view.animation.Animation;

final class RecordHideAnimationListener implements Animation.AnimationListener {

	final RecordActivity activity;

	RecordHideAnimationListener(RecordActivity recordActivity) {
		activity = recordActivity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.buttonsLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
