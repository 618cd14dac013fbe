/*
 * Background task that empties three cache directories, for ebook images, ebook audio and XML, by
 * deleting the files directly inside each one. It returns no result.
 */
package com.obdetia.combination.activity;

import android.os.AsyncTask;

import com.obdetia.combination.util.AppUtils;

import java.io.File;

final class ClearCacheTask extends AsyncTask<Object, Object, Object> {
    final RazEbookPlayerActivity activity;

    ClearCacheTask(RazEbookPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        File imgDir = new File(AppUtils.ebookImageDir);
        if (imgDir.exists()) {
            // listFiles returns null when the path is not a readable directory, hence the check.
            // Only direct children are removed, and delete on a non-empty subdirectory fails
            // because its boolean result is ignored.
            File[] files = imgDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
        File audioDir = new File(AppUtils.ebookAudioDir);
        if (audioDir.exists()) {
            File[] files = audioDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
        File xmlDir = new File(AppUtils.xmlDir);
        if (xmlDir.exists()) {
            File[] files = xmlDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
        // No result is used, and the class defines no onPostExecute.
        return null;
    }
}
