/*
 * Downloads one music file for a course item, shows its lyric text in a scroll view, then plays
 * the file with MediaPlayer while a Handler-posted runnable scrolls the lyrics. onCreate reads the
 * "music_item" and "id" intent extras, sizes the views from screen dimensions, fills the lyric
 * TextView and starts the download with a MusicFileReadyListener. Once musicFile is set,
 * onBottomReached starts playback and scrolling. The restart button replays from the beginning,
 * while the close buttons and the back key release the player and finish. onDestroy also releases
 * the player and runs a CleanupTask.
 */
package com.obdetia.combination.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.response.CourseMusicItem;
import com.obdetia.combination.util.MediaBatchDownloader;
import com.obdetia.combination.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ListenToSong extends BaseActivity implements View.OnClickListener {
	private ImageView feidieImage;
	private ImageView greenImage;
	private ImageView darkblueImage;
	CourseMusicItem musicItem;
	private String resourceId = "";

	File musicFile;
	MediaPlayer mp;
	ImageView restart;
	ImageView close;
	Button doClose;
	View grayBg;
	ScrollView scrollView;
	TextView lyricView;
	MediaBatchDownloader resourceLoader;
	Handler handler;
	ListenToSongScrollRunnable lyricScroller;
	/**
	 * Becomes IDLE after releasePlayer and PLAYING after onBottomReached; PAUSE makes
	 * onBottomReached resume the existing player instead of building a new one.
	 */
	PlayState playState = PlayState.IDLE;
	/**
	 * Reset to 0 each time playback starts.
	 */
	int scrollPos = 0;
	/**
	 * 歌词滚动的步长(像素)
	 */
	int scrollStep;
	/**
	 * Player duration in whole seconds, used as the divisor for scrollStep.
	 */
	private int durationSeconds;

	@Override
	public final int getLayoutId() {
		return R.layout.listenen_to_song;
	}

	@Override
	public final ItemViewHolder getTitleBar() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		musicItem = (CourseMusicItem) getIntent().getSerializableExtra(
				"music_item");
		resourceId = getIntent().getStringExtra("id");
		super.onCreate(savedInstanceState);
		feidieImage = (ImageView) getView(R.id.feidie);
		greenImage = (ImageView) getView(R.id.green);
		darkblueImage = (ImageView) getView(R.id.darkblue);

		grayBg = getView(R.id.grayBg);
		restart = (ImageView) getView(R.id.restart);
		restart.setOnClickListener(this);
		close = (ImageView) getView(R.id.close);
		close.setOnClickListener(this);

		doClose = (Button) getView(R.id.doClose);
		doClose.setOnClickListener(this);

		// Any exception while resizing is only logged, so a layout problem does not stop the rest
		// of setup.
		try {
			ScreenUtil.setMargins(feidieImage, halfScreenWidth * 2 / 6,
					thirdScreenHeight / 3, 0, 0);
			ScreenUtil.setMargins(greenImage, 0, 0, 0, thirdScreenHeight / 3);
			ScreenUtil.setMargins(darkblueImage, 0, 0, 0, thirdScreenHeight / 3);

			// Sizes scale with thirdScreenHeight, e.g. thirdScreenHeight 720 gives 540 px buttons and a 180 px doClose
			// with 45 px margins.
			ScreenUtil.setWidth(restart, thirdScreenHeight * 3 / 4);
			ScreenUtil.setHeight(restart, thirdScreenHeight * 3 / 4);

			ScreenUtil.setWidth(close, thirdScreenHeight * 3 / 4);
			ScreenUtil.setHeight(close, thirdScreenHeight * 3 / 4);

			ScreenUtil.setWidth(doClose, thirdScreenHeight / 4);
			ScreenUtil.setHeight(doClose, thirdScreenHeight / 4);
			ScreenUtil.setMargins(doClose, 0, thirdScreenHeight / 16, thirdScreenHeight / 16, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		lyricView = (TextView) getView(R.id.lyricTv);
		scrollView = (ScrollView) getView(R.id.scroll);
		scrollView.setOnTouchListener(new ListenToSongTouchListener(this));
		resourceLoader = new MediaBatchDownloader();
		handler = new Handler();
		Log.i("ListenToSong", String.valueOf(musicItem.getLyric()));
		// With no lyric, the TextView keeps the text it has from the layout.
		if (musicItem.getLyric() != null) {
			// "<br/>" is dropped entirely, while "<br>" becomes a newline, so "a<br>b" shows as
			// two lines.
			String text = musicItem.getLyric().replace("<br/>", "")
					.replace("<br>", "\n");
			StringBuilder sb = new StringBuilder();
			// 歌词前添加空行
			for (int i = 0; i < 10; i++) {
				sb.append("\n");
			}
			sb.append(text);
			// 歌词后添加空行
			for (int i = 0; i < 6; i++) {
				sb.append("\n");
			}
			lyricView.setText(sb.toString());
		}
		List<String> musicFiles = new ArrayList<String>();
		musicFiles.add(musicItem.getMusicfile());
		resourceLoader
				.downloadAll(resourceId, "music", musicFiles,
						new MusicFileReadyListener(this),
						"http://app.kidsapp.example/kid/resource/music/", false, true);
	}

	/**
	 * Stop and release errors are swallowed and mp is always nulled, so calling this twice does
	 * nothing harmful. It also cancels any pending scroll callback and resets the state to IDLE.
	 */
	private void releasePlayer() {
		if (mp != null) {
			try {
				mp.stop();
				mp.release();
			} catch (Exception e) {
			} finally {
				mp = null;
			}
		}
		if (lyricScroller != null) {
			handler.removeCallbacks(lyricScroller);
			lyricScroller = null;
		}
		playState = PlayState.IDLE;
	}

	/**
	 * 播放已下载的歌曲并开始滚动歌词
	 */
	protected final void onBottomReached() {
		if (musicFile != null) {
			// Unless paused, any old player is discarded and a fresh one is prepared from
			// musicFile. If prepare fails, the method returns before starting playback or
			// scrolling.
			if (playState != PlayState.PAUSE) {
				if (mp != null) {
					try {
						mp.stop();
						mp.release();
					} catch (Exception e) {
					} finally {
						mp = null;
					}
				}
				mp = new MediaPlayer();

				try {
					mp.setDataSource(musicFile.getAbsolutePath());
					mp.prepare();
				} catch (Exception e) {
					e.printStackTrace();
					mp.release();
					mp = null;
					return;
				}
			}

			mp.start();
			// 滚动初始化和启动
			scrollPos = 0;
			lyricView.setTextColor(getResources().getColor(R.color.white));
			scrollView.scrollTo(0, 0);
			durationSeconds = mp.getDuration() / 1000;
			Log.i("ListenToSong", "播放时间：" + durationSeconds);
			// Pixels to scroll per second of audio, for example 3000 px of lyric content and a 150
			// s song give 20 px per step.
			scrollStep = scrollView.getChildAt(0).getHeight() / durationSeconds;
			// Any earlier scroller is removed before posting a new one, so only one runnable
			// drives the scroll.
			if (lyricScroller != null) {
				handler.removeCallbacks(lyricScroller);
				lyricScroller = null;
			}
			lyricScroller = new ListenToSongScrollRunnable(this);
			handler.post(lyricScroller);

			mp.setOnCompletionListener(new ListenToSongCompletionListener(this));
			playState = PlayState.PLAYING;
		}
	}

	@Override
	public void onDestroy() {

		// The player is released and the file reference cleared after the base teardown.
		super.onDestroy();
		releasePlayer();
		if (musicFile != null) {
			musicFile = null;
		}
		new CleanupTask(this).execute();
	}

	/**
	 * The player is released before finish() so sound stops immediately.
	 */
	private void closeActivity() {
		releasePlayer();
		if (musicFile != null) {
			musicFile = null;
		}
		finish();
	}

	@Override
	public void onClick(View view) {
		if (view == restart) {
			// releasePlayer sets IDLE first, so onBottomReached builds a new player and plays from
			// the start instead of resuming.
			releasePlayer();
			onBottomReached();
			doClose.setVisibility(View.VISIBLE);
			grayBg.setVisibility(View.GONE);
			restart.setVisibility(View.GONE);
			close.setVisibility(View.GONE);
		} else if (view == close || view == doClose) {
			closeActivity();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key closes the activity on key up and consumes the event; other keys go to the
		// base class.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			closeActivity();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

}
