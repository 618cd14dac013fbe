/*
 * Calls startPlayback on the held activity when run, and does nothing else.
 */
package com.obdetia.combination.activity;

final class AutoStartRunnable implements Runnable {
    final RazEbookPlayerActivity activity;

    AutoStartRunnable(RazEbookPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startPlayback();
    }
}
