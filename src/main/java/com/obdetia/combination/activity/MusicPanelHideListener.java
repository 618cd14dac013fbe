/*
 * When the slide animation ends, swaps in a zero-offset animation, sets rightListOpen to true and
 * fixes the view in place by setting its left margin, printing and ignoring any exception raised
 * along the way.
 */
package com.obdetia.combination.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.obdetia.combination.util.ScreenUtil;

final class MusicPanelHideListener implements Animation.AnimationListener
{

    final MusicPlayerActivity activity;
    private final View view;

    public void onAnimationEnd(Animation animation) {
        TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 0.0F);
        view.setAnimation(translateanimation);
         try {
            activity.rightListOpen = true;
            // Left margin = width − height × 0.9 × 0.3 / 3 − width × 0.4, e.g. 1920 × 1080 gives
            // 1920 − 97.2 − 768 = 1054.8, truncated to 1054.
            ScreenUtil.setMargins(view, (int)(((double)ScreenUtil.getScreenWidth() - ((double)ScreenUtil.getScreenHeight() * 0.90000000000000002D * 0.29999999999999999D) / 3D) - (double)ScreenUtil.getScreenWidth() * 0.40000000000000002D), 0, 0, 0);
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

    MusicPanelHideListener(MusicPlayerActivity musicplayeractivity, View view1) {
        activity = musicplayeractivity;
        view = view1;
    }
}
