/*
 * Hides MainActivity's settingLayout when run; 8 is the value of View.GONE.
 */
package com.obdetia.combination.activity;

final class HideMaskRunnable implements Runnable {
    final MainActivity activity;

    HideMaskRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        this.activity.settingLayout.setVisibility(8);
    }
}
