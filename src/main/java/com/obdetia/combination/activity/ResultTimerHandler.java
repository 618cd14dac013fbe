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
                if(this.activity.rateDialog != null) {
                	// Zero points shows 0 at once and stops the count-up.
                	if(this.activity.pointsEarned == 0){
                		this.activity.timerHandler.removeMessages(1002);
                		this.activity.rateDialog.setEarnedPoints(0);
                	}else{
                		// Counts reservedInt2 up by 1 every scoreTickDelay ms until it reaches
                		// pointsEarned.
                		if(activity.reservedInt2 - activity.pointsEarned < 0) {
                            activity.reservedInt2++;
                            this.activity.rateDialog.setEarnedPoints(activity.reservedInt2);
                            this.activity.timerHandler.sendEmptyMessageDelayed(1002, this.activity.scoreTickDelay);
                        } else {
                            this.activity.timerHandler.removeMessages(1002);
                        }
                	}
                }
            default:
                break;
        }
    }
}
