/*
 * When AppConstants.isLocked is set, reloads the score stored in the settings nickname, resets the
 * page count and shows the result dialog with false. Otherwise it does nothing.
 */
package com.obdetia.combination.activity;

import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.app.App;

final class ResumePlaybackRunnable implements Runnable 
{
	ResumePlaybackRunnable(VideoPlayerActivity videoPlayerActivity) {
		this.activity = videoPlayerActivity;
	}

	final VideoPlayerActivity activity;
	
	@Override
	public void run() {
		if (AppConstants.isLocked) {
			// parseInt throws NumberFormatException if the stored text is not an integer.
			activity.needNum = Integer.parseInt(App.getInstance().getComponent().getSettings().getNickname());
			
			activity.setDefaultPageCount();
			activity.showResultDialog(false);
		}
		
	}

}
