/*
 * Reloads totalCount from the integer string stored in settings, but only while
 * AppConstants.isLocked is set, which the QQ and WeChat share cases turn on.
 */
package com.obdetia.combination.activity;

import com.obdetia.combination.app.App;
import com.obdetia.combination.constants.AppConstants;

final class ScoreRefreshTask implements Runnable {
    final ExerciseResultActivity activity;

    ScoreRefreshTask(ExerciseResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
    	if(AppConstants.isLocked){
            this.activity.totalCount = Integer.parseInt(App.getInstance().getComponent().getSettings().getNickname());
    	}
    }
}
