/*
 * When run, opens LoginActivity from MainActivity through ActivityLauncher.startActivityDirect,
 * with no check on the app settings.
 */
package com.obdetia.combination.activity;

import com.obdetia.combination.util.ActivityLauncher;

final class OpenLoginRunnable implements Runnable {
    final MainActivity activity;

    OpenLoginRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        ActivityLauncher.startActivityDirect(this.activity, LoginActivity.class);
    }
}
