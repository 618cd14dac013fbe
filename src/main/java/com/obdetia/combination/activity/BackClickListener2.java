/*
 * Back button for the ebook player. For homework, a pending reread that is not uploaded, or a
 * recording in progress, shows a popup instead of leaving.
 */
package com.obdetia.combination.activity;

import android.view.View;

final class BackClickListener2 implements View.OnClickListener {
    final RazEbookPlayerActivity activity;

    BackClickListener2(RazEbookPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.isHomework) {
            if ((!activity.uploaded && activity.rereading) || activity.recording) {
                activity.showPopup();
                return;
            }
        }
        // Buttons are reset before finish, so leaving never skips that cleanup.
        activity.resetButtons();
        activity.finish();
    }
}
