/*
 * Flips the owner's card and reschedules itself on the owner's handler every 500 ms until it is
 * removed.
 */
package com.obdetia.combination.ui;

final class PeriodicUpdater implements Runnable {

	final FlashCardView owner;

	PeriodicUpdater(FlashCardView flashcardview) {
		owner = flashcardview;
	}

	public final void run() {
		FlashCardView flashcardview = owner;
		owner.card.getWord().length();
		flashcardview.flipCard();
		owner.handler.postDelayed(this, 500L);
	}
}
