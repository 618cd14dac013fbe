/*
 * Animates the score dialog's current-score counter. Each message 1002 adds one to counterB and
 * shows it, until counterB reaches gainPoints.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

final class ScrollProgressHandler extends Handler {
    final RazEbookPlayerActivity activity;

    ScrollProgressHandler(RazEbookPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1002:
                if (activity.scoreDialog != null) {
                    // For example, gainPoints 3 with counterB 0 shows 1, 2, 3 over three ticks
                    // stepDelayB apart, and the fourth tick stops. Unlike the total counter, the
                    // step is always 1, so it never overshoots.
                    if (activity.counterB - activity.gainPoints >= 0) {
                        activity.waitHandler.removeMessages(1002);
                        return;
                    }
                    activity.counterB += 1;
                    activity.scoreDialog.setCurrentNum(activity.counterB);
                    activity.waitHandler.sendEmptyMessageDelayed(1002, activity.stepDelayB);
                }
                break;
            default:
                break;
        }
    }
}
