/*
 * Plays one video full screen in landscape and closes the screen when the video ends. The video
 * comes from the "vdourl" intent extra. All the work happens in onCreate: the view is sized to the
 * screen and given a listener that finishes the activity on completion. Only when a URI was given
 * is a MediaController attached and playback started.
 */
package com.obdetia.combination.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.MediaController;

import com.obdetia.combination.R;
import com.obdetia.combination.ui.CustomVideoView;
import com.obdetia.combination.util.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * vdieo全屏播放控制逻辑
 */

public class VideoFullPlayerActivity extends Activity implements OnCompletionListener,OnErrorListener ,OnClickListener
{
	private String formattedTime;
	private CustomVideoView videoView;
	private Uri videoUri;
	private MediaController mediaController;
	private int savedPosition = -1;
	private String from = "";
	private String messageid = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videlfullplayer);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		Bundle extras = getIntent().getExtras();

		if (extras != null && extras.getString("vdourl") != null)
		{

			videoUri = Uri.parse(extras.getString("vdourl"));
		}
		// Dividing by 1000 and multiplying back truncates to whole seconds, so 12345 ms becomes
		// 12000 ms before it is formatted in the device's default locale.
		long currntTime = System.currentTimeMillis() / 1000;
		Calendar timeCalendar = Calendar.getInstance();
		Date date = new Date(currntTime * 1000);
		timeCalendar.setTime(date);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		formattedTime = format.format(timeCalendar.getTime());
		videoView = (CustomVideoView) findViewById(R.id.viedoView);
		// The view is pinned to the full screen size reported by ScreenUtil, which matches the
		// landscape orientation requested above.
		videoView.setFixedHeight(ScreenUtil.getScreenHeight());
		videoView.setFixedWidth(ScreenUtil.getScreenWidth());
		// This anonymous listener, not the activity's own onCompletion, is the one that ends the
		// screen when the video reaches its end.
		videoView.setOnCompletionListener(new OnCompletionListener()
		{

			@Override
			public void onCompletion(MediaPlayer arg0)
			{
                VideoFullPlayerActivity.this.finish();
				
			}
		});
		// Without a vdourl extra nothing is attached or started, and the view stays empty.
		if (videoUri != null)
		{

			mediaController = new MediaController(this);
			videoView.setMediaController(mediaController);
			videoView.setKeepScreenOn(true);
			videoView.setVideoURI(videoUri);
			videoView.start();
		}

	}

	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2)
	{

		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		
	}
	


	@Override
	public void onClick(View v)
	{
		
	}
}
