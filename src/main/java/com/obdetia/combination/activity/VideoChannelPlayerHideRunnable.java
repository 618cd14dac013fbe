/*
 * Hides the player's video frame when run, for use as a posted task. GONE also frees the frame's
 * layout space.
 */
package com.obdetia.combination.activity;

import android.view.View;

final class VideoChannelPlayerHideRunnable implements Runnable {

    final VideoChannelPlayerActivity activity;

    VideoChannelPlayerHideRunnable(VideoChannelPlayerActivity videoChannelPlayerActivity) {
        this.activity = videoChannelPlayerActivity;
    }

    @Override
    public final void run() {
        this.activity.videoFrame.setVisibility(View.GONE); 
    }
}
