/*
 * When run, sets MainActivity's settingLayout to GONE; it can be posted to a handler for delayed
 * hiding.
 */
package com.obdetia.combination.activity;

import android.view.View;

final class HideTipRunnable implements Runnable {
    final MainActivity activity;

    HideTipRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        this.activity.settingLayout.setVisibility(View.GONE);
    }
}
