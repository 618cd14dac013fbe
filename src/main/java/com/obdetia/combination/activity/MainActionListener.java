package com.obdetia.combination.activity;

import com.obdetia.combination.util.UnzipCallback;

/**
 * The loading indicator is dismissed whether unzipping succeeds or fails.
 */
final class MainActionListener implements UnzipCallback {
    final MainActivity activity;

    MainActionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onSuccess() {
        this.activity.dismissLoading();
    }

    @Override
    public final void onFailure() {
        this.activity.dismissLoading();
    }
}
