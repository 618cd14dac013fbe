/*
 * Empties three app directories on a background thread, then shuts the app down on the main
 * thread. doInBackground deletes the direct children of the ebook image, ebook audio and xml
 * directories named in AppUtils. onPostExecute then dismisses the activity's loading indicator,
 * finishes every activity on ActivityStack and ends the process.
 */
package com.obdetia.combination.activity;

import android.os.AsyncTask;

import com.obdetia.combination.util.ActivityStack;
import com.obdetia.combination.util.AppUtils;

import java.io.File;

final class CacheClearTask2 extends AsyncTask {
    final MainActivity activity;

    CacheClearTask2(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        // Only direct children are deleted, and File.delete returns false without throwing on a
        // non-empty subdirectory, so such entries stay.
        File file = new File(AppUtils.ebookImageDir);
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            // listFiles returns null when the path is not a readable directory, so this check
            // skips it instead of throwing.
            if (listFiles != null) {
                for (File child : listFiles) {
                    child.delete();
                }
            }
        }
        file = new File(AppUtils.ebookAudioDir);
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    child.delete();
                }
            }
        }
        file = new File(AppUtils.xmlDir);
        if (file.exists()) {
            File[] listFiles2 = file.listFiles();
            if (listFiles2 != null) {
                for (File child : listFiles2) {
                    child.delete();
                }
            }
        }
        return null;
    }

    // Closes every activity and terminates the process once the files are gone.
    @Override
    protected final void onPostExecute(Object obj) {
        this.activity.dismissLoading();
        ActivityStack.getInstance().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
        this.activity.finish();
        System.exit(0);
    }
}
