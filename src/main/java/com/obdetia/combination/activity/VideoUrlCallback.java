/*
 * Sets up the video view once the video path is ready. It parses the path into a Uri, attaches a
 * new MediaController, keeps the screen on and sets the URI. Playback starts only if the global
 * isMuted flag was false.
 */
package com.obdetia.combination.activity;

import android.net.Uri;
import android.widget.MediaController;

import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.util.DownloadCallback;

final class VideoUrlCallback implements DownloadCallback 
{
	VideoUrlCallback(VideoPlayerActivity videoPlayerActivity) {
		this.activity = videoPlayerActivity;
	}

	final VideoPlayerActivity activity;
	
	@Override
	public void onFileReady(String sdkPath) {
		String m = "sdkPath:" + sdkPath;
		
		activity.videoUri = Uri.parse(sdkPath);	
		// 在videoview上打开控制器
		activity.mediaController = new MediaController(activity);
		activity.videoView.setMediaController(activity.mediaController);
		
		// 设置视频播放界面始终处于唤醒状态
		activity.videoView.setKeepScreenOn(true);
		activity.videoView.setVideoURI(activity.videoUri);
	
		//如果媒体播放器没有被激活
		if (!AppConstants.isMuted) {
			// Setting the flag before starting means that later ready callbacks only load the URI
			// and never start playback themselves.
			AppConstants.isMuted = true;
			activity.videoView.start();
		}
	}

}
