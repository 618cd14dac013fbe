/*
 * While AppConstants.isLocked is set, reloads totalPoints from the settings field read here. It
 * then runs the activity's two point-change callbacks in that order. Otherwise it does nothing.
 */
package com.obdetia.combination.activity;

import com.obdetia.combination.app.App;
import com.obdetia.combination.constants.AppConstants;

final class ScoreRefreshRunnable2 implements Runnable {
    final RazEbookPlayerActivity activity;

    ScoreRefreshRunnable2(RazEbookPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (AppConstants.isLocked) {
            String scoreStr = App.getInstance().getComponent().getSettings().getNickname();
            // Integer.parseInt throws NumberFormatException unless the text is a plain integer,
            // and getComponent and getSettings must be non-null.
            activity.totalPoints = Integer.parseInt(scoreStr);
            activity.onPointsChanged();
            activity.afterPointsChanged();
        }
    }
}
