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
            // delete() removes the directory only when it is empty, so its contents are removed
            // first, and mkdirs below makes sure it exists either way.
            deleteContents(file);
            file.delete();
        }
        file.mkdirs();

        file = new File(AppUtils.ebookAudioDir);
        if (file.exists()) {
            deleteContents(file);
            file.delete();
        }
        file.mkdirs();
        return null;
    }

    private static void deleteContents(final File dir) {
        final File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
