/*
 * Sets MainActivity's settingLayout to GONE when run, removing it from the layout until shown
 * again.
 */
package com.obdetia.combination.activity;

import android.view.View;

final class HideHintRunnable implements Runnable {
    final MainActivity activity;

    HideHintRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        this.activity.settingLayout.setVisibility(View.GONE);
    }
}
