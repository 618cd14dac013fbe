/*
 * Reveals a flash card's answer on tap. It cancels the pending tick task and redraws the word in
 * red without any colour span flipCard added. It then shows the sentence and reports
 * onBottomReached.
 */
package com.obdetia.combination.ui;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;

final class FlashCardClickListener implements View.OnClickListener {
    final FlashCardView owner;

    FlashCardClickListener(FlashCardView view) {
        owner = view;
    }

    @Override
    public final void onClick(View view) {
        if (owner.tickRunnable != null) {
            owner.handler.removeCallbacks(owner.tickRunnable);
            owner.tickRunnable = null;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder("" + owner.card.getWord());
        owner.wordView.setTextColor(Color.RED);
        owner.wordView.setText(ssb);
        owner.sentenceView.setVisibility(View.VISIBLE);
        // This call has no null check, so setListener must be called before the card can be
        // tapped.
        owner.listener.onBottomReached();
    }
}
