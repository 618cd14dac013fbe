/*
 * Posted one second after a page change. It plays the current page unless the activity is in
 * justRecord mode.
 */
package com.obdetia.combination.activity;

final class ScheduleHideRunnable implements Runnable {
    final PageChangeListener listener;

    ScheduleHideRunnable(PageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (!listener.activity.justRecord) {
            listener.activity.playCurrent();
        }
    }
}
