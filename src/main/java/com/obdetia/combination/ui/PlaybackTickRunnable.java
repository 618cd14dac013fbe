/*
 * Highlights an EbookPageView's words one at a time, moving to the next every sentenceUnit. When
 * wordIndex reaches the word count, it resets the highlight to 0, 0 and sets the page IDLE.
 */
package com.obdetia.combination.ui;

final class PlaybackTickRunnable implements Runnable {
    final EbookPageView owner;

    PlaybackTickRunnable(EbookPageView page) {
        owner = page;
    }

    @Override
    public final void run() {
        // An empty array ends on the first run with no word highlighted; a null array never ends
        // here.
        if (owner.words != null && owner.wordIndex == owner.words.length) {
            owner.handler.removeCallbacks(this);
            owner.highlightTask = null;
            owner.highlight(0, 0);
            owner.state = PlayState2.IDLE;
        } else {
            int[] range = owner.getCurrentWordRange();
            owner.highlight(range[0], range[1]);
            owner.wordIndex++;
            owner.handler.postDelayed(this, owner.sentenceUnit);
        }
    }
}
