/*
 * Touch listener that changes a view's height while pressed and restores it on release. The first
 * press records the view's layout height, and every later release restores that first recorded
 * value.
 */
package com.obdetia.combination.activity;

import android.view.MotionEvent;
import android.view.View;

import com.obdetia.combination.util.ScreenUtil;

final class HomeWorkTouchListener implements View.OnTouchListener {
    final HomeWorkMainActivity activity;
    private int height;

    HomeWorkTouchListener(HomeWorkMainActivity homeWorkMainActivity) {
        this.activity = homeWorkMainActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // ACTION_DOWN sets the view's height to iconSize times scaleFactor.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Zero means not yet recorded, so a view whose real layout height is 0 is read again
            // on each press.
            if (height == 0) {
                height = view.getLayoutParams().height;
            }
            // E.g. iconSize 100 and scaleFactor 1.25 give 125; the product is truncated toward
            // zero by the cast.
            ScreenUtil.setHeight(view, (int) (this.activity.iconSize * this.activity.scaleFactor));
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // ACTION_UP restores the height the view had before the press.
            ScreenUtil.setHeight(view, height);
        }
        // Returning false leaves the event to the view's own touch handling, so clicks still run.
        return false;
    }
}
