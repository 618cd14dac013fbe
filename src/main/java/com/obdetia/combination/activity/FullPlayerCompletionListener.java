/*
 * Closes the full-screen video activity as soon as its media player reports that playback has
 * completed.
 */
package com.obdetia.combination.activity;

import android.media.MediaPlayer;

final class FullPlayerCompletionListener implements MediaPlayer.OnCompletionListener
{
	FullPlayerCompletionListener(VideoFullPlayerActivity videoFullPlayerActivity) {
		this.activity = videoFullPlayerActivity;
	}

	final VideoFullPlayerActivity activity;
	
	@Override
	public void onCompletion(MediaPlayer arg0) {
		activity.finish();		
	}

}
