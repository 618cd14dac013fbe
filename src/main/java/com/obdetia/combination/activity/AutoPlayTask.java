/*
 * Runs after a page's audio has arrived and plays the current page, unless the player was opened
 * only to record.
 */
package com.obdetia.combination.activity;

final class AutoPlayTask implements Runnable {
    final EbookDownloadListener owner;

    AutoPlayTask(EbookDownloadListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if(!this.owner.activity.justRecord) {
            this.owner.activity.playCurrentPage();
        }
    }
}
