package com.obdetia.combination.app;

import android.os.AsyncTask;

import com.obdetia.combination.util.AppUtils;

import java.io.File;

final class CacheClearTask extends AsyncTask<Void, Void, Void> {

    final App app;

    CacheClearTask(final App app) {
        this.app = app;
    }

    @Override
    protected final Void doInBackground(Void... unused) {
        File file = new File(AppUtils.ebookImageDir);
        if (file.exists()) {
            // delete() removes the directory only when it is empty, and mkdirs below makes sure it
            // exists either way.
            file.delete();
        }
        file.mkdirs();

        file = new File(AppUtils.ebookAudioDir);
        if (file.exists()) {
            file.delete();
        }
        file.mkdirs();
        return null;
    }
}
