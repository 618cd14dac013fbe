/*
 * Hides the button row when its animation ends. Animation start and repeat are ignored.
 */
package com.obdetia.combination.activity;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener2 implements Animation.AnimationListener {
    final RazEbookPlayerActivity activity;

    HideAnimationListener2(RazEbookPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the row's layout space, unlike GONE, so the views around it do not
        // shift.
        activity.buttonsLinear.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
