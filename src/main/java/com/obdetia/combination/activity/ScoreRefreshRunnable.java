/*
 * Reloads the ebook player's score from the app settings and redraws it, but only while
 * AppConstants.isLocked is set.
 */
package com.obdetia.combination.activity;

import com.obdetia.combination.app.App;
import com.obdetia.combination.constants.AppConstants;

/**
 * 刷新当前积分
 */
final class ScoreRefreshRunnable implements Runnable {
    final EbookPlayerActivityNew owner;

    ScoreRefreshRunnable(EbookPlayerActivityNew activity) {
        owner = activity;
    }

    @Override
    public final void run() {
        if (AppConstants.isLocked) {
            // The value from getNickname must be a decimal integer string, or Integer.parseInt
            // throws NumberFormatException.
            owner.score = Integer.parseInt(App.getInstance().getComponent().getSettings().getNickname());
            owner.updateScoreView();// 更新积分视图
        }
    }
}
