/*
 * Listens to the animation of the ebook player's button panel and acts only when it ends. The
 * panel is then made INVISIBLE, which hides it but keeps its place in the layout.
 */
package com.obdetia.combination.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * 隐藏消失按钮动画
 */
final class HideAnimationListener implements Animation.AnimationListener {
    final EbookPlayerActivityNew owner;

    HideAnimationListener(EbookPlayerActivityNew activity) {
        owner = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // 动画结束将布局设置为不可见
        owner.buttonsPanel.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }
}
