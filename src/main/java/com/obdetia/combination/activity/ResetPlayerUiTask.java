/*
 * Restores the player controls after listening finishes. The clock reads 00:00, the play button
 * shows its play selector and the stop button is disabled.
 */
package com.obdetia.combination.activity;

import com.obdetia.combination.R;

final class ResetPlayerUiTask implements Runnable {
    final ListenCompletionListener owner;

    ResetPlayerUiTask(ListenCompletionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.timeText.setText(" 00:00");
        this.owner.activity.playButton.setBackgroundResource(R.drawable.selector_voice_play);
        this.owner.activity.stopButton.setEnabled(false);
    }
}
