/*
 * When run, hides the soft keyboard and then dismisses the loading indicator of
 * HomeWorkMainActivity.
 */
package com.obdetia.combination.activity;

final class HomeWorkRefreshRunnable implements Runnable {
    final HomeWorkMainActivity activity;

    HomeWorkRefreshRunnable(HomeWorkMainActivity homeWorkMainActivity) {
        this.activity = homeWorkMainActivity;
    }

    @Override
    public final void run() {
        this.activity.hideKeyboard();
        this.activity.dismissLoading();
    }
}
