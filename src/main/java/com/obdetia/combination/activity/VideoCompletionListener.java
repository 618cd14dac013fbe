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
		activity.onBottomReached();
		
		VideoPlayerActivity.saveProgress(activity);

		if (App.getInstance().getComponent().getUser() != null
				&& !AppUtils.isBlankOrNull(App.getInstance().getComponent().getUser().getScore())) {
			activity.duration = Integer.parseInt(App.getInstance().getComponent().getUser().getScore());
			activity.duration += activity.unusedInt1;
			App.getInstance().getComponent().getUser().setScore(activity.duration + "");
			App.getInstance().getComponent().saveUser(App.getInstance().getComponent().getUser());
		} else {
			activity.duration = activity.unusedInt1;
		
		}
		
		VideoPlayerActivity.startPlayback(activity, true);
		
	}

}
