/*
 * Background task that creates the image, XML, audio and video directories when they are missing;
 * the ebook image and audio directories are created if absent, or otherwise have their entries
 * deleted, so each launch starts with empty ebook caches.
 */
package com.obdetia.combination.app;

import android.os.AsyncTask;

import com.obdetia.combination.util.AppUtils;

import java.io.File;

final class CacheSetupTask extends AsyncTask<Void, Void, Void> {

    final App app;

    CacheSetupTask(final App app) {
        this.app = app;
    }

    @Override
    protected final Void doInBackground(Void... unused) {
        File file = new File(AppUtils.imageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(AppUtils.xmlDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(AppUtils.audioDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(AppUtils.videoDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(AppUtils.ebookImageDir);
        if (!file.exists()) {
            file.mkdirs();
        } else {//delete all files
            // Clears one level only: each direct child is deleted, and File.delete removes a
            // subdirectory only when it is already empty.
            File[] files = file.listFiles();
            if (files != null) {//listFiles may return null
                for (File f : files) {
                    f.delete();
                }
            }
        }
        file = new File(AppUtils.ebookAudioDir);
        if (!file.exists()) {
            file.mkdirs();
        } else {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
        return null;
    }
}
