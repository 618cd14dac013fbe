/*
 * When a flash card's audio finishes, marks the card idle and calls its listener's onTopReached.
 * The listener must already be set, because it is called without a null check.
 */
package com.obdetia.combination.ui;

import android.media.MediaPlayer;

final class FlashCardCompletionListener implements MediaPlayer.OnCompletionListener {
    final FlashCardView owner;

    FlashCardCompletionListener(FlashCardView view) {
        owner = view;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        FlashCardView.markIdle(owner);
        owner.state = PlayState.IDLE;
        owner.listener.onTopReached();
    }
}
