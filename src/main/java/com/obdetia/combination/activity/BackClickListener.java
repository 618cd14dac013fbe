/*
 * Back-button handler for the player. Homework with an unshared replay, or any active recording,
 * gets a confirmation prompt; otherwise every page view is recycled and the player closes.
 */
package com.obdetia.combination.activity;

import android.view.View;

import com.obdetia.combination.ui.EbookPageView;

import java.util.Iterator;

final class BackClickListener implements View.OnClickListener {
    final EbookPlayerActivityNew activity;

    BackClickListener(EbookPlayerActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This reads as isHomework && ((!hasShared && replaying) || recording), so outside
        // homework the prompt never appears.
        if(this.activity.isHomework && (!this.activity.hasShared && this.activity.replaying || this.activity.recording)) {
            this.activity.showPromptDialog();
        } else {
            Iterator iterator = this.activity.pagerAdapter.getItems().iterator();

            while(iterator.hasNext()) {
                EbookPageView pageView = (EbookPageView)iterator.next();
                pageView.recycle();
            }

            this.activity.resetControls();
            this.activity.finish();
        }
    }
}
