package com.obdetia.combination.activity;

import com.obdetia.combination.util.UnzipCallback;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;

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
        // Marks the resources as initialised only once they are unpacked, so a failed or cut-off
        // unpack is tried again at the next start.
        new File(StorageUtils.appDir + "7_flag/").mkdir();
        this.activity.dismissLoading();
    }

    @Override
    public final void onFailure() {
        this.activity.dismissLoading();
    }
}
