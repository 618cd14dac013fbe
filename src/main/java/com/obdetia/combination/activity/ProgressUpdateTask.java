/*
 * Refreshes the voice icons from the current volume and posts the activity's startRecordTask 300
 * ms later.
 */
package com.obdetia.combination.activity;

final class ProgressUpdateTask implements Runnable {
    final EbookPlayerActivityNew activity;

    ProgressUpdateTask(EbookPlayerActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.setVoiceIcons(this.activity.volume);
        this.activity.handler.postDelayed(this.activity.startRecordTask, 300L);
    }
}
