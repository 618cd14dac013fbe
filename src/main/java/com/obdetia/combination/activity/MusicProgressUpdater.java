/*
 * Runs on a background thread and loops while the player is playing, pausing about 100 ms between
 * passes. Each pass redraws the lyrics, moves the seek bar, and formats the total and elapsed
 * times as mm:ss into songArtist and songTitle. It then sends message 0, so the activity's handler
 * writes those strings to the labels on its own thread.
 */
package com.obdetia.combination.activity;

import android.media.MediaPlayer;
import android.os.Message;

final class MusicProgressUpdater implements Runnable {

	final MusicPlayerActivity activity;
	private final MediaPlayer player;

	MusicProgressUpdater(MusicPlayerActivity musicplayeractivity, MediaPlayer mediaplayer) {
		activity = musicplayeractivity;
		player = mediaplayer;
	}

	public void run() {
		try {
			while (player.isPlaying()) {
				activity.lrcView.postInvalidate();
				// Stopping the player when the activity exits makes isPlaying false, so the loop
				// ends after this pass.
				if (activity.exiting) {
					player.stop();
				}
				activity.lrcView.updateTime(player.getCurrentPosition()); int i = player.getDuration();
				int j = player.getCurrentPosition();
				activity.seekBar.setMax(i);
				activity.seekBar.setProgress(j);

				// E.g. a duration of 125000 ms gives 2 minutes and 5 seconds, shown as "02:05";
				// 100 minutes or more print all their digits.
				int k = i / 1000 % 60;
				int l = i / 1000 / 60;
				String s = "";
				if (l >= 10)
					s = (new StringBuilder(String.valueOf(s))).append(l).toString();
				else
					s = (new StringBuilder(String.valueOf(s))).append("0").append(l).toString();
				s = (new StringBuilder(String.valueOf(s))).append(":").toString();
				if (k >= 10)
					s = (new StringBuilder(String.valueOf(s))).append(k).toString();
				else
					s = (new StringBuilder(String.valueOf(s))).append("0").append(k).toString();
				activity.songArtist = s;

				String s1 = "";
				int i1 = j / 1000 % 60;
				int j1 = j / 1000 / 60;
				if (j1 >= 10)
					s1 = (new StringBuilder(String.valueOf(s1))).append(j1).toString();
				else
					s1 = (new StringBuilder(String.valueOf(s1))).append("0").append(j1).toString();
				s1 = (new StringBuilder(String.valueOf(s1))).append(":").toString();
				if (i1 >= 10)
					s1 = (new StringBuilder(String.valueOf(s1))).append(i1).toString();
				else
					s1 = (new StringBuilder(String.valueOf(s1))).append("0").append(i1).toString();
				activity.songTitle = s1;
				Message message = new Message();
				message.what = 0;
				activity.handler.sendMessage(message);
				try {
					Thread.sleep(100L);
				} catch (InterruptedException interruptedexception) {
					interruptedexception.printStackTrace();
				}
			}
		} catch (Exception exception) {
		}
	}
}
