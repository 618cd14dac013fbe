/*
 * Passes changes to an EbookPageView's compound button, with the new checked value, to the page's
 * PlayerCallback. Changes are skipped when no callback is set.
 */
package com.obdetia.combination.ui;

import android.widget.CompoundButton;

final class PlayerCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EbookPageView owner;

    PlayerCheckListener(EbookPageView page) {
        owner = page;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (owner.listener != null) {
            owner.listener.onCheckChanged(checked);
        }
    }
}
