/*
 * When a page's audio ends, resets the page, sets it IDLE after the reset and reports
 * onBottomReached. The callback must be set, because it is not null-checked.
 */
package com.obdetia.combination.ui;

import android.media.MediaPlayer;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final EbookPageView owner;

    PlayerCompletionListener(EbookPageView page) {
        owner = page;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        owner.reset();
        owner.state = PlayState2.IDLE;
        owner.listener.onBottomReached();
    }
}
