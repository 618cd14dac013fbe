/*
 * Handles messages on the player activity's thread. Code 2001 resets the controls and closes the
 * player. Code 2002 stops any running recording and then clicks the send button.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

final class ActionHandler extends Handler {
    final EbookPlayerActivityNew activity;

    ActionHandler(EbookPlayerActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if(msg.what == 2001) {
            this.activity.resetControls();
            this.activity.finish();
        } else if(msg.what == 2002) {
            // The stop click ends an active recording before the send click runs. Any other
            // message code is ignored.
            if(this.activity.recording) {
                this.activity.stopButton.performClick();
            }

            this.activity.sendButton.performClick();
        }

    }
}
