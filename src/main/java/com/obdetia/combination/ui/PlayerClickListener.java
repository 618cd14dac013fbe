/*
 * Passes any click on its view to the owning page's PlayerCallback as onPlayClicked, and ignores
 * it when no callback is set.
 */
package com.obdetia.combination.ui;

import android.view.View;

final class PlayerClickListener implements View.OnClickListener {
    final EbookPageView owner;

    PlayerClickListener(EbookPageView page) {
        owner = page;
    }

    @Override
    public final void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onPlayClicked();
        }
    }
}
