/*
 * Advances the recording clock by one second per run while recording, shows the elapsed time as
 * MM:SS and reschedules the activity's stopRecordTask each second.
 */
package com.obdetia.combination.activity;

final class ElapsedTimeTask implements Runnable {
    final EbookPlayerActivityNew activity;

    ElapsedTimeTask(EbookPlayerActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if(this.activity.recording) {
        	this.activity.recordSeconds5++;
        	// At 3600 seconds the clock resets to 0, the score dialog opens, a recording score is
        	// added and progressHandler receives message 0. No further tick is posted from here.
        	if(this.activity.recordSeconds5 == 3600) {
                this.activity.showScoreDialog();
                this.activity.recordSeconds5 = 0;
                this.activity.addRecordingScore();
                this.activity.progressHandler.sendEmptyMessage(0);
            } else {
            	// For 754 seconds the digit split gives 1, 2, 3 and 4, shown as 12:34.
            	this.activity.recordSeconds1 = this.activity.recordSeconds5 / 60 / 10;
            	this.activity.recordSeconds2 = this.activity.recordSeconds5 / 60 - this.activity.recordSeconds1 * 10;
            	this.activity.recordSeconds3 = (this.activity.recordSeconds5 - (this.activity.recordSeconds1 * 10 * 60 + this.activity.recordSeconds2 * 60)) / 10;
            	this.activity.recordSeconds4 = this.activity.recordSeconds5 - this.activity.recordSeconds3 * 10 - this.activity.recordSeconds2 * 60 - this.activity.recordSeconds1 * 60 * 10;
                this.activity.timeText.setText(" " + this.activity.recordSeconds1 + this.activity.recordSeconds2 + ":" + this.activity.recordSeconds3 + this.activity.recordSeconds4);
                this.activity.handler.postDelayed(this.activity.stopRecordTask, 1000L);
            }
        }

    }
}
