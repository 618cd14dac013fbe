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
        // Action 0 is ACTION_DOWN, which grows the view's height by scaleFactor.
        if (motionEvent.getAction() == 0) {
            if (height == 0) {
                height = view.getLayoutParams().height;
            }
            ScreenUtil.setHeight(view, (int) (this.activity.iconSize * this.activity.scaleFactor));
        } else if (motionEvent.getAction() == 1) {
            // Action 1 is ACTION_UP, which restores the height the view had before the press.
            ScreenUtil.setHeight(view, height);
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }
}
