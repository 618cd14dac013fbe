/*
 * When the slide animation ends, swaps in a zero-offset animation, sets rightListOpen to false and
 * places the view with a left margin near the right edge and a negative right margin, printing and
 * ignoring any exception.
 */
package com.obdetia.combination.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.obdetia.combination.util.ScreenUtil;

final class MusicPanelShowListener
    implements Animation.AnimationListener {

    final MusicPlayerActivity activity;
    private final View view;

    public void onAnimationEnd(Animation animation) {
        TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 0.0F);
        view.setAnimation(translateanimation);
        try {
            activity.rightListOpen = false;
            // On a 1920 × 1080 screen the left margin is 1920 − (int)97.2 = 1823 and the right
            // margin is −(int)768 = −768, so most of the view lies past the right edge.
            ScreenUtil.setMargins(view, ScreenUtil.getScreenWidth() - (int)(((double)ScreenUtil.getScreenHeight() * 0.90000000000000002D * 0.29999999999999999D) / 3D), 0, -(int)((double)ScreenUtil.getScreenWidth() * 0.40000000000000002D), 0);
        }
        catch(Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

    MusicPanelShowListener(MusicPlayerActivity musicplayeractivity, View view1) {
        activity = musicplayeractivity;
        view = view1;
    }
}
