/*
 * Single click handler for the channel player's controls, choosing its action by which view was
 * clicked. The three switch views pause, reload or stop the player helper. The big play button
 * hides the cover and itself, shows the video frame and loads the video URL. The play button
 * toggles between pause and play, with unusedFlag tracking the playing state. The size button
 * switches between windowed and full screen.
 */
package com.obdetia.combination.activity;

import android.view.View;

import com.obdetia.combination.R;
import com.obdetia.combination.util.ScreenUtil;

final class VideoChannelControlClickListener implements View.OnClickListener
{
	VideoChannelControlClickListener(VideoChannelPlayerActivity videoChannelPlayerActivity) {
		this.activity = videoChannelPlayerActivity;
	}

	final VideoChannelPlayerActivity activity;
	
	@Override
	public void onClick(View v) {
		if (v == activity.vswich1) {
			activity.videoPlayerHelper.pause();

		} else if (v == activity.vswich2) {
			activity.videoPlayerHelper.loadVideo(activity.videoUrl);

		} else if (v == activity.vswich3) {
			activity.videoPlayerHelper.stop();

		} else if (v == activity.videoPlayButton) {
			activity.leftVideoImage.setVisibility(View.GONE);
			activity.videoPlayButton.setVisibility(View.GONE);
			activity.videoFrame.setVisibility(View.VISIBLE);
			
			// The flag is set to true together with the play icon when a load starts, which keeps
			// the toggle below in step.
			activity.unusedFlag = true;
			activity.playButton.setImageResource(R.drawable.vedio_play);
			activity.videoPlayerHelper.loadVideo(activity.videoUrl);

		} else if (v == activity.playButton) {
			// When unusedFlag is true, pressing pauses playback and shows the pause icon; when it
			// is false, pressing resumes playback and shows the play icon.
			if (activity.unusedFlag) {
				activity.unusedFlag = false;
				activity.videoPlayerHelper.pause();
				activity.playButton.setImageResource(R.drawable.vedio_pause);
			} else {
				activity.unusedFlag = true;
				activity.videoPlayerHelper.play();
				activity.playButton.setImageResource(R.drawable.vedio_play);
			}

		} else if (v == activity.sizeButton) {
			// Windowed mode gives the left layout and the video frame 60% of the screen width and
			// the frame 60% of its height. For example, a width of 1280 gives 768.
			if (activity.fullScreen) {
				activity.fullScreen = false;
				activity.rightLayout.setVisibility(View.VISIBLE);
				activity.titleBar.setVisibility(View.VISIBLE);
				activity.relayLayout.setVisibility(View.VISIBLE);
				ScreenUtil.setWidth(activity.leftLayout, (int) (ScreenUtil.getScreenWidth() * 0.6));
				ScreenUtil.setHeight(activity.videoFrame, (int) (ScreenUtil.getScreenHeight() * 0.6));
				ScreenUtil.setWidth(activity.videoFrame, (int) (ScreenUtil.getScreenWidth() * 0.6));

			} else {
				activity.fullScreen = true;
				activity.rightLayout.setVisibility(View.GONE);
				activity.titleBar.setVisibility(View.GONE);
				activity.relayLayout.setVisibility(View.GONE);
				// Full screen hides the right layout, the title bar and relayLayout so that the
				// left layout and video frame can take the whole screen.
				ScreenUtil.setWidth(activity.leftLayout, ScreenUtil.getScreenWidth());
				ScreenUtil.setHeight(activity.videoFrame, ScreenUtil.getScreenHeight());
				ScreenUtil.setWidth(activity.videoFrame, ScreenUtil.getScreenWidth());
			}
		}

	}

}
