/*
 * Receives the outcome of a share. Every outcome stops the video view's playback. Complete and
 * error outcomes also show a toast unless shareType is modeThree, while cancel never shows one.
 */
package com.obdetia.combination.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.obdetia.combination.constants.AppConstants;

import java.util.HashMap;

final class ShareResultListener2 implements PlatformActionListener
{
	ShareResultListener2(VideoPlayerActivity videoPlayerActivity) {
		this.activity = videoPlayerActivity;
	}

	final VideoPlayerActivity activity;
	
	@Override
	public void onCancel(Platform arg0, int arg1) {
		
		activity.videoView.stopPlayback();
		
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		
		activity.videoView.stopPlayback();
		
		if (activity.shareType != AppConstants.modeThree) {
			activity.showToast("分享完成");
		}
		
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		
		activity.videoView.stopPlayback();
		
		if (activity.shareType != AppConstants.modeThree) {
			activity.showToast("分享出错");
		}
		
	}

}
