/*
 * Sets the given view enabled when run, so posting it with a delay re-enables the view after a
 * pause.
 */
package com.obdetia.combination.activity;

import android.view.View;

final class MainEnableViewRunnable implements Runnable {
    private final View view;
    final MainActivity activity;

    MainEnableViewRunnable(MainActivity mainActivity, View view) {
        this.activity = mainActivity;
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.setEnabled(true);
    }
}
