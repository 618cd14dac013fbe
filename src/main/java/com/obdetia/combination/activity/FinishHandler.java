/*
 * Closes the player on message code 2001 after resetting its controls. Every other message is
 * ignored.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

final class FinishHandler extends Handler {
    final EbookPlayerActivityNew activity;

    FinishHandler(EbookPlayerActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if(msg.what == 2001) {
            this.activity.resetControls();
            this.activity.finish();
        }

    }
}
