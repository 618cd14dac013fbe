/*
 * Runs the point count-up in the result dialog on message code 1002 and reschedules itself through
 * timerHandler. Other codes are ignored.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

final class ResultTimerHandler extends Handler {
    final ExerciseResultActivity activity;

    ResultTimerHandler(ExerciseResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
            case 1002:
                if(this.activity.dialog != null) {
                	// A zero pointCount shows 0 and cancels pending ticks. Nothing happens while
                	// dialog is null.
                	if(this.activity.pointCount == 0){
                		this.activity.timerHandler.removeMessages(1002);
                		this.activity.dialog.setCurrentNum(0);
                	}else{
                		// Counts counts up by 1 every scoreTick ms until it reaches
                		// pointCount.
                		if(activity.counts - activity.pointCount < 0) {
                            activity.counts++;
                            this.activity.dialog.setCurrentNum(activity.counts);
                            this.activity.timerHandler.sendEmptyMessageDelayed(1002, this.activity.scoreTick);
                        } else {
                            // Removing pending 1002 messages ends the animation. For example,
                            // pointCount 3 shows 1, 2 and 3, and the fourth message stops the
                            // count.
                            this.activity.timerHandler.removeMessages(1002);
                        }
                	}
                }
            default:
                break;
        }
    }
}
