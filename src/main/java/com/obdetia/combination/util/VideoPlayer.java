/*
 * Plays a video on a SurfaceView through MediaPlayer and keeps a SeekBar in step with it. The
 * MediaPlayer is created in surfaceCreated, so loadVideo, play, pause and stop work only after the
 * surface exists and before release. A Timer fires ProgressTimerTask every second, which posts to
 * ProgressHandler to set the bar's progress from the playback position, while buffering updates
 * set the secondary progress. When onPrepared fires for a video with known dimensions, playback
 * starts by itself.
 */
package com.obdetia.combination.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public final class VideoPlayer implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {

	private int videoWidth;
	private int videoHeight;
	public MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;

	private Timer mTimer = new Timer();
	TimerTask mTimerTask = new ProgressTimerTask(this);
	/**
	 * Created on the constructing thread, so that thread needs a looper, and the seek bar updates
	 * run on it.
	 */
	Handler handler = new ProgressHandler(this);
	SeekBar seekBar;

	public VideoPlayer(SurfaceView surfaceView, SeekBar progressBar) {
		seekBar = progressBar;
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// The first tick runs at once and then every 1000 ms, even before a MediaPlayer exists;
		// the task returns early while it is null.
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	public final void play() {
		mediaPlayer.start();
	}

	public final void loadVideo(String path) {
		try {
			// reset lets the same player take a new path; prepare blocks until ready, and a
			// failure is printed and leaves the player unprepared.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void pause() {
		mediaPlayer.pause();
	}

	public final void stop() {
		mediaPlayer.stop();
	}

	/**
	 * Also cancels the progress timer; the next surfaceCreated starts a new one.
	 */
	public final void release() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer player, int bufferingProgress) {
        if (seekBar != null) {
            MediaPlayer current = mediaPlayer;
            seekBar.setSecondaryProgress(bufferingProgress);
            // bufferingProgress is a percentage used as-is for the secondary progress; the play
            // value uses int arithmetic, so a max of 100 at 30000 of 120000 ms gives 25, and it is
            // only logged.
            int currentProgress = seekBar.getMax()
                    * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            Log.e(currentProgress + "% play", bufferingProgress + "% buffer");
        }
	}

	@Override
	public final void onCompletion(MediaPlayer player) {
	}

	@Override
	public final void onPrepared(MediaPlayer player) {
		videoWidth = mediaPlayer.getVideoWidth();
		videoHeight = mediaPlayer.getVideoHeight();
		// Media that reports a size of 0 by 0, such as audio only, is not started automatically.
		if (videoHeight != 0 && videoWidth != 0) {
			player.start();

		}
		Log.e("mediaPlayer", "onPrepared");
	}

	@Override
	public final void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
		Log.e("mediaPlayer", "surface changed");
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			// A cancelled Timer cannot schedule again, so both the Timer and its task are created
			// anew here.
			if (mTimer == null) {
				mTimer = new Timer();
				mTimerTask = new ProgressTimerTask(this);
				mTimer.schedule(mTimerTask, 0, 1000);
			}
		} catch (Exception e) {
			Log.e("mediaPlayer", "error", e);
		}
		Log.e("mediaPlayer", "surface created");
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder surfaceholder) {
		Log.e("mediaPlayer", "surface destroyed");
	}

}
