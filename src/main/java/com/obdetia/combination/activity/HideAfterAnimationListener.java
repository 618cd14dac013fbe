/*
 * Hides MainActivity's logo image when the animation it listens to ends; GONE also frees the space
 * the image took in the layout. Start and repeat events are ignored.
 */
package com.obdetia.combination.activity;

import android.view.View;
import android.view.animation.Animation;

final class HideAfterAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    HideAfterAnimationListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.activity.logoImage.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
