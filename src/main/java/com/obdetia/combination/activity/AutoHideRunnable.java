/*
 * Posted by FileDownloadCallback. Plays the activity's current page unless the activity is in
 * justRecord mode.
 */
package com.obdetia.combination.activity;

final class AutoHideRunnable implements Runnable {
    final FileDownloadCallback listener;

    AutoHideRunnable(FileDownloadCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (!listener.activity.justRecord) {
            listener.activity.playCurrent();
        }
    }
}
