/*
 * Animation listener for MainActivity whose three callbacks are empty, so the animation it is
 * attached to causes nothing at start, repeat or end.
 */
package com.obdetia.combination.activity;

import android.view.animation.Animation;

final class EmptyAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    EmptyAnimationListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
