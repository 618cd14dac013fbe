/*
 * When the video ends, closes any open dialog, resets pageCount and adds pageCount to the score
 * stored as text in the settings nickname. It then writes the settings back and shows the result
 * dialog with true.
 */
package com.obdetia.combination.activity;

import android.media.MediaPlayer;

import com.obdetia.combination.app.App;
import com.obdetia.combination.util.AppUtils;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener
{
	VideoCompletionListener(VideoPlayerActivity videoPlayerActivity) {
		this.activity = videoPlayerActivity;
	}

	final VideoPlayerActivity activity;
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.dismissDialog();
		
		activity.setDefaultPageCount();

		if (App.getInstance().getComponent().getSettings() != null
				&& !AppUtils.isBlankOrNull(App.getInstance().getComponent().getSettings().getNickname())) {
			// For example, a stored value of 40 and a pageCount of 5 give a needNum of 45, which
			// is written back as the text 45. Without settings or with a blank value, the score is
			// just pageCount.
			activity.needNum = Integer.parseInt(App.getInstance().getComponent().getSettings().getNickname());
			activity.needNum += activity.pageCount;
			App.getInstance().getComponent().getSettings().setNickname(activity.needNum + "");
			App.getInstance().getComponent().setSettings(App.getInstance().getComponent().getSettings());
		} else {
			activity.needNum = activity.pageCount;
		
		}
		
		activity.showResultDialog(true);
		
	}

}
