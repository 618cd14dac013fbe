/*
 * Opens LoginActivity when the app component has null settings, then starts logoAnim on
 * MainActivity's logo image whether or not login opened.
 */
package com.obdetia.combination.activity;

import com.obdetia.combination.app.App;
import com.obdetia.combination.util.ActivityLauncher;

final class LoginGateRunnable implements Runnable {
    final MainActivity activity;

    LoginGateRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        if (App.getInstance().getComponent().getSettings() == null) {
            ActivityLauncher.startActivityDirect(this.activity, LoginActivity.class);
        }
        this.activity.logoImage.startAnimation(this.activity.logoAnim);
    }
}
