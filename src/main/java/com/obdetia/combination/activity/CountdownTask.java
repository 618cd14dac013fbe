/*
 * Counts the player clock down by one second per run while playback is PLAYING, shows the
 * remaining time as -MM:SS and stops at zero.
 */
package com.obdetia.combination.activity;

final class CountdownTask implements Runnable {
    final EbookPlayerActivityNew activity;

    CountdownTask(EbookPlayerActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // In any other state nothing is updated or reposted, so the one-second chain ends.
        if(this.activity.playState == PlaybackState.PLAYING) {
            this.activity.recordStartPos--;
            if(this.activity.recordStartPos == 0) {
                this.activity.playState = PlaybackState.IDLE;
                this.activity.timeText.setText(" 00:00");
            } else {
            	// Splits recordStartPos into minute tens, minute ones, second tens and second
            	// ones. For 125 this gives 0, 2, 0 and 5, shown as -02:05.
            	this.activity.recordSeconds1 = this.activity.recordStartPos / 60 / 10;
                this.activity.recordSeconds2 = this.activity.recordStartPos / 60 - this.activity.recordSeconds1 * 10;
                this.activity.recordSeconds3 = (this.activity.recordStartPos - (this.activity.recordSeconds1 * 10 * 60 + this.activity.recordSeconds2 * 60)) / 10;
                this.activity.recordSeconds4 = this.activity.recordStartPos - this.activity.recordSeconds3 * 10 - this.activity.recordSeconds2 * 60 - this.activity.recordSeconds1 * 60 * 10;
                this.activity.timeText.setText("-" + this.activity.recordSeconds1 + this.activity.recordSeconds2 + ":" + this.activity.recordSeconds3 + this.activity.recordSeconds4);
                // Reposting the activity's progressTask after one second keeps the countdown
                // going.
                this.activity.handler.postDelayed(this.activity.progressTask, 1000L);
            }
        }

    }
}
