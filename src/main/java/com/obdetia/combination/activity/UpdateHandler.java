/*
 * Resets the player's recording on every message it receives, whatever its code or contents.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {
    final EbookPlayerActivityNew activity;

    UpdateHandler(EbookPlayerActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.activity.resetRecording();
    }
}
