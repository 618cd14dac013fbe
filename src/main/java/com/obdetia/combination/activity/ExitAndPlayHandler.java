/*
 * Handles two messages for the ebook player. 2001 resets the buttons and finishes the activity.
 * 2002 sends the recording, stopping it first if one is running.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

final class ExitAndPlayHandler extends Handler {
    final RazEbookPlayerActivity activity;

    ExitAndPlayHandler(RazEbookPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 2001) {
            activity.resetButtons();
            activity.finish();
        } else if (msg.what == 2002) {
            if (activity.recording) {
                // Clicking stop first ends an active recording before the send button's click
                // runs.
                activity.stopButton.performClick();
            }
            activity.sendButton.performClick();
        }
    }
}
