/*
 * Calls the player activity's startPlayback when run. It holds no state of its own.
 */
package com.obdetia.combination.activity;

final class ReloadTask implements Runnable {
    final EbookPlayerActivityNew activity;

    ReloadTask(EbookPlayerActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.startPlayback();
    }
}
