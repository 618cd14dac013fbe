/*
 * Reacts to a completed share from the exercise result screen by showing a share-result dialog
 * that reports through rateDialogHandler.
 */
package com.obdetia.combination.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.obdetia.combination.ui.ShareResultDialog;

import java.util.HashMap;

final class ResultShareCallbackListener implements PlatformActionListener {
    final ExerciseResultActivity activity;

    ResultShareCallbackListener(ExerciseResultActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancelled and failed shares show nothing.
     */
    @Override
    public final void onCancel(Platform platform, int action) {
    }

    @Override
    public final void onComplete(Platform platform, int action, HashMap<String, Object> result) {
    	// Only shareType equal to 7004 shows 30; every other completed share shows 10.
    	if(activity.shareType == 7004)
    	{
	        ShareResultDialog dialog = new ShareResultDialog(activity, activity.rateDialogHandler, 30);
	        dialog.show();
    	}else {
    		ShareResultDialog dialog = new ShareResultDialog(activity, activity.rateDialogHandler, 10);
	        dialog.show();
    	}
    }

    @Override
    public final void onError(Platform platform, int action, Throwable error) {
    }
}
