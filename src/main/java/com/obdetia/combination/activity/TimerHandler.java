/*
 * On message 1002, counts scoreTemp2 up by one per scoreInterval ms toward scoreBase in the score
 * dialog, rescheduling through quizHandler.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

final class TimerHandler extends Handler {
    final EbookPlayerActivityNew activity;

    TimerHandler(EbookPlayerActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1002:
                // Nothing happens while scoreDialog is null, and no further tick is posted.
                if (this.activity.scoreDialog != null) {
                    if (activity.scoreTemp2 - activity.scoreBase < 0) {
                        activity.scoreTemp2++;
                        this.activity.scoreDialog.setCurrentNum(activity.scoreTemp2);

                        this.activity.quizHandler.sendEmptyMessageDelayed(1002, activity.scoreInterval);
                    } else {
                        // Counting from 0 toward 3, the dialog shows 1, 2 and 3, and the fourth
                        // message removes pending ticks.
                        this.activity.quizHandler.removeMessages(1002);
                    }
                }

                break;
            default:
                break;
        }

    }
}
