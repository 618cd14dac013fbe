/*
 * Steps an EbookPageView through its translations. Each run shows the current one, advances
 * translationIndex and reposts itself after translationUnit, until the index reaches the array
 * length.
 */
package com.obdetia.combination.ui;

final class HighlightTickRunnable implements Runnable {
    final EbookPageView owner;

    HighlightTickRunnable(EbookPageView page) {
        owner = page;
    }

    @Override
    public final void run() {
        // With three translations, runs one to three show indexes 0 to 2 and the fourth run stops
        // the chain. A null or empty array never matches this test.
        if (owner.translations != null && owner.translations.length > 0 && owner.translationIndex == owner.translations.length) {
            owner.handler.removeCallbacks(this);
            owner.progressTask = null;
        } else {
            owner.showCurrentTranslation();
            owner.translationIndex++;
            owner.handler.postDelayed(this, owner.translationUnit);
        }
    }
}
