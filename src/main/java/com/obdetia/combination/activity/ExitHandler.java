/*
 * Handles only message 2001 by resetting the activity's buttons and finishing it. Every other
 * message is ignored.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

final class ExitHandler extends Handler {
    final RazEbookPlayerActivity activity;

    ExitHandler(RazEbookPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 2001) {
            activity.resetButtons();
            activity.finish();
        }
    }
}
