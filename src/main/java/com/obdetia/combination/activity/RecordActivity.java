/*
 * Records a spoken homework answer as MP3, plays it back, uploads it and shares it. onCreate reads
 * the homework content, upload URL and id from the launch extras, renders the content in a
 * WebView, sizes the views from design pixels and asks the server for the user's info. Server
 * replies come back through handleMessage, switched on the request code. The buttons drive a small
 * state machine: record starts Mp3Recorder and the timers, stop finishes the file through
 * onBottomReached, play toggles a MediaPlayer through PlayState3, and send or share upload the
 * file first. The flags recording, stopped, submitted and pendingShare carry state between clicks,
 * server replies, lifecycle callbacks and the back key.
 */
package com.obdetia.combination.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.app.App;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.model.Settings2;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.response.UserInfoBean;
import com.obdetia.combination.ui.ConfirmFinishHomeworkDialog;
import com.obdetia.combination.ui.SaveHomeworkDialog;
import com.obdetia.combination.util.ActivityLauncher;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.util.FileUtils;
import com.obdetia.combination.util.recordmp3.Mp3Recorder;
import com.obdetia.combination.util.recordmp3.VolumeListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordActivity extends BaseActivity implements View.OnClickListener,
		VolumeListener {

	private RelativeLayout titleBarLayout;
	private RelativeLayout btnsLayout;
	private RelativeLayout shareLayout;
	LinearLayout buttonsLayout;
	private LinearLayout subLayout;
	private LinearLayout webLayout;
	private TextView classText;

	private ImageView moreButton;
	private ImageView weixinButton, qqButton, sinaButton;

	private Button titleLeftButton;
	private Button recordButton;
	Button stopButton, playButton;
	private Button newButton;
	Button sendButton;
	private Button shareButton;

	// 没有实际作用
	private Button noUseButton;

	private WebView contentWebView;

	private ImageView volumeBar1, volumeBar2, volumeBar3, volumeBar4,
			volumeBar5, volumeBar6, volumeBar7, volumeBar8, volumeBar9,
			volumeBar10;// 显示音量值的图片

	private ImageView teacherHead;

	TextView timeText;// 显示时间值
	/**
	 * Coin balance. It is parsed from the nickname setting, where handleMessage stores the gold
	 * value as a decimal string.
	 */
	private int gold;
	private Mp3Recorder recorder;

	private String recordDir;// 录音文件夹目录
	/**
	 * Built as userKey_homeworkId when recording starts, so the same user and homework always give
	 * the same file name.
	 */
	private String recordName = "";// 录音文件的名字

	/**
	 * Set to recordDir/recordName by onBottomReached and onResume. submitRecording uploads it and
	 * doPlay copies it into playFile, so it must be set before either runs.
	 */
	private File recordFile;// 录音文件目录
	File playFile;// 播放文件目录

	// 免费小读币的标志,只有首次获得才有
	private boolean rewardGranted = false;
	MediaPlayer mediaPlayer;
	/**
	 * True from a record click until onBottomReached. onPause, resetRecordingUi and the back key
	 * check it to finish a running recording. onResume also sets it so that its stop click takes
	 * the finishing path.
	 */
	boolean recording = false;

	// 播放状态
	PlayState3 playState = PlayState3.IDLE;

	/**
	 * Milliseconds into the clip, saved when playback is paused and sought back to on resume.
	 */
	private int pausePosition = 0;// 音频的播放位置

	Handler handler;// 调度handler

	private String contentHtml = "";// 作业的内容的html
	private String uploadUrl = "";// 上传录音文件的url
	private String homeworkId = "";// 作业id
	/**
	 * Length in seconds of the last finished recording. onBottomReached copies it from
	 * recordSeconds and persists it to AppPrefs, and startPlayback seeds playStartSeconds from it.
	 */
	private int elapsedSeconds = 0;// 录音的时间
	private String coverImage;
	private int isDone;// 判断是否做完作业

	/**
	 * Digits-only reply to the upload, kept so that a later share can send it without uploading
	 * again.
	 */
	String submittedContent = "";// 上传录音文件后后台返回的内容
	/**
	 * Set when the stop button finishes a recording and cleared by doNew. Together with submitted
	 * it decides whether the back key asks before leaving.
	 */
	boolean stopped = false;// 录音是否已停止
	/**
	 * Set by a successful upload reply and cleared when a new recording starts. While it is true,
	 * share clicks skip the upload.
	 */
	boolean submitted = false;// 作业是否提交

	Animation sub_show;// 按钮栏显示动画
	Animation sub_hide;

	ConfirmFinishHomeworkDialog rewardDialog;// 作业完成的dialog
	SaveHomeworkDialog exitDialog;// 退出作业的dialog

	/**
	 * Set by the share buttons before they upload and cleared by send. The upload reply under code
	 * 61 reads it to choose between sharing and saving the homework.
	 */
	boolean pendingShare = false;// 是否正在分享

	private String shareUrl = "";// 分享的链接
	/**
	 * Holds one of the AppConstants share flags, set by the share click and read when the share
	 * URL reply arrives under code 64.
	 */
	private int shareTarget = 0;// 分享的途径
	private IWXAPI wxApi;// 微信Api

	/**
	 * Passed to ConfirmFinishHomeworkDialog when the save reply succeeds.
	 */
	Handler dialogHandler = new RecordFinishHandler(this);
	/**
	 * Attached to each ShareSDK platform just before share is called in case 64.
	 */
	PlatformActionListener shareListener = new ShareResultListener(this);// 分享结果监听
	boolean exitRequested = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK is initialized here, before handleMessage fetches any platform from it. The
		// WeChat API is created and registered with the app key once per creation.
		ShareSDK.initSDK(this);
		wxApi = WXAPIFactory.createWXAPI(this, AppConstants.appKey);
		wxApi.registerApp(AppConstants.appKey);
		// Extras may be absent, and the fields then keep their defaults. A blank content or upload
		// URL is checked again before use.
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			contentHtml = bundle.getString("content");
			uploadUrl = bundle.getString("upload_url");
			homeworkId = bundle.getString("id");
			coverImage = bundle.getString("logo");
			isDone = bundle.getInt("done");
		}

		// The recorder reports levels back through onVolume. handler is created here on the UI
		// thread, so the volume, record and playback timers it posts run there.
		recorder = new Mp3Recorder();
		recorder.setVolumeListener(this);
		handler = new Handler();

		// With no stored settings, gold stays 0.
		Settings2 currentSettings = App.getInstance().getComponent().getSettings();
		if (currentSettings != null) {
			gold = Integer.parseInt(currentSettings.getNickname());
		}

		sub_show = AnimationUtils.loadAnimation(getActivityContext(),
				R.anim.right_in);
		sub_hide = AnimationUtils.loadAnimation(getActivityContext(),
				R.anim.right_out);
		// Only the hide animation gets a listener. The show path makes the panel visible before it
		// starts.
		sub_hide.setAnimationListener(new RecordHideAnimationListener(this));

		titleBarLayout = (RelativeLayout) findViewById(R.id.titleBar);
		titleLeftButton = (Button) findViewById(R.id.titlebarLeftButton);

		btnsLayout = (RelativeLayout) findViewById(R.id.btnsRe);

		recordButton = (Button) findViewById(R.id.doRecord);
		recordButton.setOnClickListener(this);

		moreButton = (ImageView) findViewById(R.id.mac);
		moreButton.setOnClickListener(this);

		buttonsLayout = (LinearLayout) findViewById(R.id.btnsLin);
		// The button panel starts hidden, and the more button toggles it.
		buttonsLayout.setVisibility(View.INVISIBLE);

		stopButton = (Button) findViewById(R.id.doStop);
		stopButton.setOnClickListener(this);

		playButton = (Button) findViewById(R.id.doPlay);
		playButton.setOnClickListener(this);

		newButton = (Button) findViewById(R.id.doNew);
		newButton.setOnClickListener(this);

		sendButton = (Button) findViewById(R.id.doSend);
		sendButton.setOnClickListener(this);

		shareButton = (Button) findViewById(R.id.doShare);
		shareButton.setOnClickListener(this);

		noUseButton = (Button) getView(R.id.noUseBtn);

		volumeBar1 = (ImageView) findViewById(R.id.v1);

		volumeBar2 = (ImageView) findViewById(R.id.v2);

		volumeBar3 = (ImageView) findViewById(R.id.v3);

		volumeBar4 = (ImageView) findViewById(R.id.v4);

		volumeBar5 = (ImageView) findViewById(R.id.v5);

		volumeBar6 = (ImageView) findViewById(R.id.v6);

		volumeBar7 = (ImageView) findViewById(R.id.v7);

		volumeBar8 = (ImageView) findViewById(R.id.v8);

		volumeBar9 = (ImageView) findViewById(R.id.v9);

		volumeBar10 = (ImageView) findViewById(R.id.v10);

		timeText = (TextView) findViewById(R.id.timeTv);

		contentWebView = (WebView) findViewById(R.id.webView);

		contentWebView.getSettings().setJavaScriptEnabled(false);
		contentWebView.getSettings().setSupportZoom(false);
		contentWebView.getSettings().setBuiltInZoomControls(false);
		contentWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		contentWebView.getSettings().setDefaultFontSize(16);
		// A fully transparent ARGB value, so the layout background shows behind the homework
		// content.
		contentWebView.setBackgroundColor(0x00000000);

		teacherHead = (ImageView) findViewById(R.id.teacherHead);

		classText = (TextView) findViewById(R.id.classTv);

		subLayout = (LinearLayout) findViewById(R.id.subLin);

		webLayout = (LinearLayout) findViewById(R.id.webLin);
		// Scales 30 units of a 1080 design to the screen. For example, thirdScreenHeight 360 gives
		// 360*3*30/1080 = 30 px on each side.
		webLayout.setPadding(thirdScreenHeight * 3 * 30 / 1080,
				thirdScreenHeight * 3 * 30 / 1080,
				thirdScreenHeight * 3 * 30 / 1080,
				thirdScreenHeight * 3 * 30 / 1080);

		// Blank content leaves the WebView empty instead of loading an empty page.
		if (!AppUtils.isBlankOrNull(contentHtml)) {
			contentWebView.loadDataWithBaseURL("", contentHtml, "text/html",
					"UTF-8", "");
		}

		shareLayout = (RelativeLayout) findViewById(R.id.shareRe);

		weixinButton = (ImageView) findViewById(R.id.share2Weixin);
		weixinButton.setOnClickListener(this);

		qqButton = (ImageView) findViewById(R.id.share2QQ);
		qqButton.setOnClickListener(this);

		sinaButton = (ImageView) findViewById(R.id.share2Sina);
		sinaButton.setOnClickListener(this);

		// The title bar height is one third of thirdScreenHeight. For example, 360 gives a 120 px
		// title bar and an 80 px back button (4/18).
		ScreenUtil.setHeight(titleBarLayout, thirdScreenHeight * 1 / 3);

		ScreenUtil.setHeight(titleLeftButton, thirdScreenHeight * 4 / 18);
		// The width follows the height at a 343:93 ratio. thirdScreenHeight 1080 gives a height of 240
		// and a width of 240*343/93 = 885.
		ScreenUtil.setWidth(titleLeftButton, thirdScreenHeight * 4 / 18 * 343 / 93);

		// From here on, sizes are design pixels on a 1080-high layout, scaled by
		// thirdScreenHeight*3/1080 with integer division. For example, thirdScreenHeight 240 turns
		// a volume bar's 44x25 into 29x16 px, because 29.33 and 16.67 both truncate.
		ScreenUtil.setHeight(teacherHead, thirdScreenHeight * 3 * 503 / 1080);
		ScreenUtil.setWidth(teacherHead, thirdScreenHeight * 3 * 481 / 1080);

		ScreenUtil.setHeight(qqButton, thirdScreenHeight * 3 * 96 / 1080);
		ScreenUtil.setWidth(qqButton, thirdScreenHeight * 3 * 96 / 1080);

		ScreenUtil.setHeight(weixinButton, thirdScreenHeight * 3 * 96 / 1080);
		ScreenUtil.setWidth(weixinButton, thirdScreenHeight * 3 * 96 / 1080);

		ScreenUtil.setHeight(sinaButton, thirdScreenHeight * 3 * 96 / 1080);
		ScreenUtil.setWidth(sinaButton, thirdScreenHeight * 3 * 96 / 1080);

		ScreenUtil.setHeight(shareLayout, thirdScreenHeight * 3 * 128 / 1080);
		ScreenUtil.setWidth(shareLayout, thirdScreenHeight * 3 * 311 / 1080);

		ScreenUtil.setHeight(volumeBar1, thirdScreenHeight * 3 * 44 / 1080);
		ScreenUtil.setWidth(volumeBar1, thirdScreenHeight * 3 * 25 / 1080);

		ScreenUtil.setHeight(volumeBar2, thirdScreenHeight * 3 * 44 / 1080);
		ScreenUtil.setWidth(volumeBar2, thirdScreenHeight * 3 * 25 / 1080);

		ScreenUtil.setHeight(volumeBar3, thirdScreenHeight * 3 * 44 / 1080);
		ScreenUtil.setWidth(volumeBar3, thirdScreenHeight * 3 * 25 / 1080);

		ScreenUtil.setHeight(volumeBar4, thirdScreenHeight * 3 * 44 / 1080);
		ScreenUtil.setWidth(volumeBar4, thirdScreenHeight * 3 * 25 / 1080);

		ScreenUtil.setHeight(volumeBar5, thirdScreenHeight * 3 * 44 / 1080);
		ScreenUtil.setWidth(volumeBar5, thirdScreenHeight * 3 * 25 / 1080);

		ScreenUtil.setHeight(volumeBar6, thirdScreenHeight * 3 * 44 / 1080);
		ScreenUtil.setWidth(volumeBar6, thirdScreenHeight * 3 * 25 / 1080);

		ScreenUtil.setHeight(volumeBar7, thirdScreenHeight * 3 * 44 / 1080);
		ScreenUtil.setWidth(volumeBar7, thirdScreenHeight * 3 * 25 / 1080);

		ScreenUtil.setHeight(volumeBar8, thirdScreenHeight * 3 * 44 / 1080);
		ScreenUtil.setWidth(volumeBar8, thirdScreenHeight * 3 * 25 / 1080);

		ScreenUtil.setHeight(volumeBar9, thirdScreenHeight * 3 * 44 / 1080);
		ScreenUtil.setWidth(volumeBar9, thirdScreenHeight * 3 * 25 / 1080);

		ScreenUtil.setHeight(volumeBar10, thirdScreenHeight * 3 * 44 / 1080);
		ScreenUtil.setWidth(volumeBar10, thirdScreenHeight * 3 * 25 / 1080);

		ScreenUtil.setHeight(recordButton, thirdScreenHeight * 3 * 88 / 1080);
		ScreenUtil.setWidth(recordButton, thirdScreenHeight * 3 * 119 / 1080);

		ScreenUtil.setHeight(stopButton, thirdScreenHeight * 3 * 88 / 1080);
		ScreenUtil.setWidth(stopButton, thirdScreenHeight * 3 * 119 / 1080);

		ScreenUtil.setHeight(playButton, thirdScreenHeight * 3 * 88 / 1080);
		ScreenUtil.setWidth(playButton, thirdScreenHeight * 3 * 119 / 1080);

		ScreenUtil.setHeight(newButton, thirdScreenHeight * 3 * 88 / 1080);
		ScreenUtil.setWidth(newButton, thirdScreenHeight * 3 * 119 / 1080);

		ScreenUtil.setHeight(sendButton, thirdScreenHeight * 3 * 88 / 1080);
		ScreenUtil.setWidth(sendButton, thirdScreenHeight * 3 * 119 / 1080);

		ScreenUtil.setHeight(shareButton, thirdScreenHeight * 3 * 88 / 1080);
		ScreenUtil.setWidth(shareButton, thirdScreenHeight * 3 * 119 / 1080);

		ScreenUtil.setHeight(noUseButton, thirdScreenHeight * 3 * 88 / 1080);
		ScreenUtil.setWidth(noUseButton, thirdScreenHeight * 3 * 119 / 1080);

		ScreenUtil.setHeight(moreButton, thirdScreenHeight * 3 * 119 / 1080);
		ScreenUtil.setWidth(moreButton, thirdScreenHeight * 3 * 119 / 1080);

		ScreenUtil.setHeight(qqButton, thirdScreenHeight * 3 * 96 / 1080);
		ScreenUtil.setWidth(qqButton, thirdScreenHeight * 3 * 96 / 1080);

		ScreenUtil.setHeight(weixinButton, thirdScreenHeight * 3 * 96 / 1080);
		ScreenUtil.setWidth(weixinButton, thirdScreenHeight * 3 * 96 / 1080);

		ScreenUtil.setHeight(sinaButton, thirdScreenHeight * 3 * 96 / 1080);
		ScreenUtil.setWidth(sinaButton, thirdScreenHeight * 3 * 96 / 1080);

		// The panel is as tall as the 119-unit more button beside it.
		ScreenUtil.setHeight(buttonsLayout, thirdScreenHeight * 3 * 119 / 1080);
		// Any failing margin call is printed and skips the margins after it. The sizes set above
		// stay applied.
		try {
			ScreenUtil.setMargins(btnsLayout, 0, thirdScreenHeight * 3 * 40 / 1080,
					thirdScreenHeight * 3 * 50 / 1080, 0);

			ScreenUtil.setMargins(subLayout, 0, thirdScreenHeight * 3 * 40 / 1080, 0, 0);

			// 设置web视图布局
			ScreenUtil.setMargins(webLayout, halfScreenWidth * 2 * 20 / 1920,
					thirdScreenHeight * 3 * 40 / 1080,
					halfScreenWidth * 2 * 80 / 1920,
					thirdScreenHeight * 3 * 80 / 1080);

			// Horizontal margins scale against a 1920-wide design. For example, halfScreenWidth
			// 960 gives 960*2*15/1920 = 15 px.
			ScreenUtil.setMargins(qqButton, 0, 0,
					halfScreenWidth * 2 * 15 / 1920, 0);

			ScreenUtil.setMargins(sinaButton, halfScreenWidth * 2 * 15 / 1920,
					0, 0, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Without network, the info request is skipped and only a toast shows. Without stored
		// settings, the user is sent to LoginActivity instead. The info reply is handled in
		// handleMessage, which closes the loading dialog first.
		if (!ApiService.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, R.string.nonet);
		} else {
			Settings2 settings = App.getInstance().getComponent().getSettings();
			if (settings != null) {
				showLoadingDialog();
				ApiService.getInstance().getUserInfo(getUserKey(), getHandler());
			} else {
				ActivityLauncher.startActivityDirect(this, LoginActivity.class);
			}
		}

	}

	// 录音模块的状态恢复正常
	final void resetRecordingUi() {
		// Returns the buttons to the before-recording state. It then releases the player and
		// finishes a running recording through onBottomReached, so that onDestroy and the back key
		// leave neither running.
		recordButton.setEnabled(true);
		stopButton.setEnabled(false);
		playButton.setBackgroundResource(R.drawable.selector_voice_play);
		playButton.setEnabled(false);
		newButton.setEnabled(false);
		sendButton.setEnabled(false);
		shareButton.setEnabled(false);

		if (playState != PlayState3.IDLE) {
			stopPlayback();
		}
		if (recording) {
			onBottomReached();
		}
	}

	final void saveRecording() {
		// Marks the recording as finished, the same flag the stop button sets. The back key then
		// asks before leaving until an upload succeeds.
		stopped = true;
	}

	final void resetRecording() {
		// Button state after a finished recording, the same as the stop click sets: record is
		// locked until doNew, and play, send and share open.
		recordButton.setEnabled(false);
		stopButton.setEnabled(false);
		playButton.setEnabled(true);
		newButton.setEnabled(true);
		sendButton.setEnabled(true);
		shareButton.setEnabled(true);
	}

	// 上传录音文件
	private void submitRecording() {
		// Checks run in order: network, then upload URL, then file existence, and the first
		// failure shows its toast. Only when all pass is the file sent, as a map keyed by its own
		// name, with a progress dialog. The reply goes to getHandler and reaches handleMessage.
		if (!ApiService.isNetworkAvailable(RecordActivity.this)) {
			ToastUtil.showToast(this, R.string.nonet);
		} else if (AppUtils.isBlankOrNull(uploadUrl)) {
			ToastUtil.showToast(this, "服务器异常,请稍后重试");
		} else {
			if (!recordFile.exists()) {
				ToastUtil.showToast(this, "录制文件异常,请重新录制");
			} else {
				Map<String, File> file = new HashMap<String, File>();
				file.put(recordFile.getName(), recordFile);
				showProgress("文件上传中...");
				ApiService.getInstance().uploadFiles(uploadUrl, file, getHandler());
			}
		}
	}

	final void stopPlayback() {
		// stop then release. An exception is printed, and finally still drops the reference, so
		// the next startPlayback builds a new player. The state returns to IDLE even when there
		// was no player.
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
				mediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mediaPlayer = null;
			}
		}
		playState = PlayState3.IDLE;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.layout_record;
	}

	@Override
	public final void onVolume(double volume) {
		// Only stores the level in the volume field. onVolume touches no view, and
		// updateVolumeBars does the drawing.
		this.volume = volume;
	}

	final void updateVolumeBars(double volume) {
		String log = "大小：" + volume;

		// Maps the level to 0-9 in 2-unit steps from 20. Below 20 gives 0, [20,22) gives 1, and so
		// on up to [34,36), which gives 8; 36 and above gives 9. For example, 27 passes the checks
		// at 20, 22, 24 and 26 and fails at 28, giving 4.
		int vol = volume - 20 < 0 ? 0 : volume - 22 < 0 ? 1 : volume
				- 24 < 0 ? 2 : volume - 26 < 0 ? 3 : volume - 28 < 0 ? 4
				: volume - 30 < 0 ? 5 : volume - 32 < 0 ? 6 : volume - 34 < 0 ? 7
						: volume - 36 < 0 ? 8 : 9;
		// Level n fills the first n bars. Bars 1-2 are green, 3-4 yellow, 5-6 orange and 7-10 red.
		// Level 9 (default) fills all ten, so no level fills exactly nine. Level 0 empties every
		// bar, which onBottomReached uses to clear the meter.
		switch (vol) {
		case 0:
			volumeBar1.setImageResource(R.drawable.icon_voice_green);
			volumeBar2.setImageResource(R.drawable.icon_voice_green);
			volumeBar3.setImageResource(R.drawable.icon_voice_yellow);
			volumeBar4.setImageResource(R.drawable.icon_voice_yellow);
			volumeBar5.setImageResource(R.drawable.icon_voice_orange);
			volumeBar6.setImageResource(R.drawable.icon_voice_orange);
			volumeBar7.setImageResource(R.drawable.icon_voice_red);
			volumeBar8.setImageResource(R.drawable.icon_voice_red);
			volumeBar9.setImageResource(R.drawable.icon_voice_red);
			volumeBar10.setImageResource(R.drawable.icon_voice_red);
			break;
		case 1:
			volumeBar1.setImageResource(R.drawable.icon_voice_green_fill);
			volumeBar2.setImageResource(R.drawable.icon_voice_green);
			volumeBar3.setImageResource(R.drawable.icon_voice_yellow);
			volumeBar4.setImageResource(R.drawable.icon_voice_yellow);
			volumeBar5.setImageResource(R.drawable.icon_voice_orange);
			volumeBar6.setImageResource(R.drawable.icon_voice_orange);
			volumeBar7.setImageResource(R.drawable.icon_voice_red);
			volumeBar8.setImageResource(R.drawable.icon_voice_red);
			volumeBar9.setImageResource(R.drawable.icon_voice_red);
			volumeBar10.setImageResource(R.drawable.icon_voice_red);
			break;
		case 2:
			volumeBar1.setImageResource(R.drawable.icon_voice_green_fill);
			volumeBar2.setImageResource(R.drawable.icon_voice_green_fill);
			volumeBar3.setImageResource(R.drawable.icon_voice_yellow);
			volumeBar4.setImageResource(R.drawable.icon_voice_yellow);
			volumeBar5.setImageResource(R.drawable.icon_voice_orange);
			volumeBar6.setImageResource(R.drawable.icon_voice_orange);
			volumeBar7.setImageResource(R.drawable.icon_voice_red);
			volumeBar8.setImageResource(R.drawable.icon_voice_red);
			volumeBar9.setImageResource(R.drawable.icon_voice_red);
			volumeBar10.setImageResource(R.drawable.icon_voice_red);
			break;
		case 3:
			volumeBar1.setImageResource(R.drawable.icon_voice_green_fill);
			volumeBar2.setImageResource(R.drawable.icon_voice_green_fill);
			volumeBar3.setImageResource(R.drawable.icon_voice_yellow_fill);
			volumeBar4.setImageResource(R.drawable.icon_voice_yellow);
			volumeBar5.setImageResource(R.drawable.icon_voice_orange);
			volumeBar6.setImageResource(R.drawable.icon_voice_orange);
			volumeBar7.setImageResource(R.drawable.icon_voice_red);
			volumeBar8.setImageResource(R.drawable.icon_voice_red);
			volumeBar9.setImageResource(R.drawable.icon_voice_red);
			volumeBar10.setImageResource(R.drawable.icon_voice_red);
			break;
		case 4:
			volumeBar1.setImageResource(R.drawable.icon_voice_green_fill);
			volumeBar2.setImageResource(R.drawable.icon_voice_green_fill);
			volumeBar3.setImageResource(R.drawable.icon_voice_yellow_fill);
			volumeBar4.setImageResource(R.drawable.icon_voice_yellow_fill);
			volumeBar5.setImageResource(R.drawable.icon_voice_orange);
			volumeBar6.setImageResource(R.drawable.icon_voice_orange);
			volumeBar7.setImageResource(R.drawable.icon_voice_red);
			volumeBar8.setImageResource(R.drawable.icon_voice_red);
			volumeBar9.setImageResource(R.drawable.icon_voice_red);
			volumeBar10.setImageResource(R.drawable.icon_voice_red);
			break;
		case 5:
			volumeBar1.setImageResource(R.drawable.icon_voice_green_fill);
			volumeBar2.setImageResource(R.drawable.icon_voice_green_fill);
			volumeBar3.setImageResource(R.drawable.icon_voice_yellow_fill);
			volumeBar4.setImageResource(R.drawable.icon_voice_yellow_fill);
			volumeBar5.setImageResource(R.drawable.icon_voice_orange_fill);
			volumeBar6.setImageResource(R.drawable.icon_voice_orange);
			volumeBar7.setImageResource(R.drawable.icon_voice_red);
			volumeBar8.setImageResource(R.drawable.icon_voice_red);
			volumeBar9.setImageResource(R.drawable.icon_voice_red);
			volumeBar10.setImageResource(R.drawable.icon_voice_red);
			break;
		case 6:
			volumeBar1.setImageResource(R.drawable.icon_voice_green_fill);
			volumeBar2.setImageResource(R.drawable.icon_voice_green_fill);
			volumeBar3.setImageResource(R.drawable.icon_voice_yellow_fill);
			volumeBar4.setImageResource(R.drawable.icon_voice_yellow_fill);
			volumeBar5.setImageResource(R.drawable.icon_voice_orange_fill);
			volumeBar6.setImageResource(R.drawable.icon_voice_orange_fill);
			volumeBar7.setImageResource(R.drawable.icon_voice_red);
			volumeBar8.setImageResource(R.drawable.icon_voice_red);
			volumeBar9.setImageResource(R.drawable.icon_voice_red);
			volumeBar10.setImageResource(R.drawable.icon_voice_red);
			break;
		case 7:
			volumeBar1.setImageResource(R.drawable.icon_voice_green_fill);
			volumeBar2.setImageResource(R.drawable.icon_voice_green_fill);
			volumeBar3.setImageResource(R.drawable.icon_voice_yellow_fill);
			volumeBar4.setImageResource(R.drawable.icon_voice_yellow_fill);
			volumeBar5.setImageResource(R.drawable.icon_voice_orange_fill);
			volumeBar6.setImageResource(R.drawable.icon_voice_orange_fill);
			volumeBar7.setImageResource(R.drawable.icon_voice_red_fill);
			volumeBar8.setImageResource(R.drawable.icon_voice_red);
			volumeBar9.setImageResource(R.drawable.icon_voice_red);
			volumeBar10.setImageResource(R.drawable.icon_voice_red);
			break;
		case 8:
			volumeBar1.setImageResource(R.drawable.icon_voice_green_fill);
			volumeBar2.setImageResource(R.drawable.icon_voice_green_fill);
			volumeBar3.setImageResource(R.drawable.icon_voice_yellow_fill);
			volumeBar4.setImageResource(R.drawable.icon_voice_yellow_fill);
			volumeBar5.setImageResource(R.drawable.icon_voice_orange_fill);
			volumeBar6.setImageResource(R.drawable.icon_voice_orange_fill);
			volumeBar7.setImageResource(R.drawable.icon_voice_red_fill);
			volumeBar8.setImageResource(R.drawable.icon_voice_red_fill);
			volumeBar9.setImageResource(R.drawable.icon_voice_red);
			volumeBar10.setImageResource(R.drawable.icon_voice_red);
			break;
		default:
			volumeBar1.setImageResource(R.drawable.icon_voice_green_fill);
			volumeBar2.setImageResource(R.drawable.icon_voice_green_fill);
			volumeBar3.setImageResource(R.drawable.icon_voice_yellow_fill);
			volumeBar4.setImageResource(R.drawable.icon_voice_yellow_fill);
			volumeBar5.setImageResource(R.drawable.icon_voice_orange_fill);
			volumeBar6.setImageResource(R.drawable.icon_voice_orange_fill);
			volumeBar7.setImageResource(R.drawable.icon_voice_red_fill);
			volumeBar8.setImageResource(R.drawable.icon_voice_red_fill);
			volumeBar9.setImageResource(R.drawable.icon_voice_red_fill);
			volumeBar10.setImageResource(R.drawable.icon_voice_red_fill);
			break;
		}
	}

	/**
	 * Last level passed to onVolume, 0 until the recorder reports one.
	 */
	double volume = 0;

	@Override
	public final void handleMessage(int what, String result) {
		// dismissLoading runs for every reply, so the loading dialog opened in onCreate or case 61
		// closes whatever the outcome.
		super.handleMessage(what, result);
		dismissLoading();

		switch (what) {
		case 44:
			// A null or unsuccessful user-info reply only shows a toast and leaves the stored
			// settings untouched.
			UserInfoBean bean = JsonUtil.fromJson(result, UserInfoBean.class);
			if (bean != null && isSuccess(bean)) {
				classText.setText(AppUtils.emptyIfNull(bean.getSchoolName())
						+ AppUtils.emptyIfNull(bean.getClassName() + ""));
				// 更新用户信息
				Settings2 settings = App.getInstance().getComponent().getSettings();
				if (settings != null) {
					// Gold goes into nickname as a decimal string, which onCreate and case 62
					// parse back with Integer.parseInt. The other bean fields are copied into the
					// setters as written.
					settings.setNickname((bean.getGold())+"");
					settings.setUserId(bean.getNickName()+"");
					settings.setToken(bean.getRealName()+"");
					settings.setToken(bean.getRealName()+"");
					settings.setLastChapterId(bean.getAppName()
							);
					settings.setLastBookId(bean.getAppType());
					settings.setAvatarUrl(bean.getClassCode());
					settings.setReadMode(bean.getHomework());
					settings.setCacheDir(bean.getLevel());
					settings.setEncoding(bean.getUseLevel());
					settings.setDownloadPath(bean.getExpireDate());
					// A blank mobile value keeps the stored one instead of erasing it.
					if (!AppUtils.isBlankOrNull(bean.getMobile())) {
						settings.setTheme(bean.getMobile());
					}
					// Writes the changed settings back so that later reads see the new gold.
					App.getInstance().getComponent().setSettings(settings);
				}
			} else {
				showToast("数据获取失败，请稍后重试");
			}
			break;

		case 61:
			// Only non-blank, all-digit text counts as a successful upload. It is kept as
			// submittedContent and passed on: to saveUserHomework after a send click, or to
			// shareUserAudio when a share click started the upload. Any other reply shows the
			// failure toast and leaves submitted unchanged.
			if (!AppUtils.isBlankOrNull(result) && AppUtils.isDigits(result)) {
				submitted = true;
				submittedContent = result;
				showLoadingDialog();
				if (!pendingShare) {
					ApiService.getInstance().saveUserHomework(getUserKey(), homeworkId, result,
							0, getHandler());
				} else {
					ApiService.getInstance().shareUserAudio(getUserKey(), homeworkId,
							"3", submittedContent, getHandler());
				}
			} else {
				ToastUtil.showToast(this, "作业上传失败，请稍后重试");
			}
			break;
		case 62:
			try {
				JSONObject json = new JSONObject(result);
				// resultCode 0 is success and -200 a network error; any other code fails. A reply
				// that is not JSON, or lacks resultCode, lands in the catch with the failure
				// toast.
				int resultCode = json.getInt("resultCode");
				if (resultCode == 0) {
					// The 50-coin bonus is added once per activity instance, because rewardGranted
					// stays true afterwards. Gold is read fresh from settings, not from the field.
					// For example, nickname "120" becomes "170".
					if (!rewardGranted) {
						rewardGranted = true;
						gold = Integer.parseInt(App.getInstance().getComponent()
								.getSettings().getNickname());
						gold += 50;
						App.getInstance().getComponent().getSettings()
								.setNickname(new StringBuilder(gold + "")
										.toString());
						App.getInstance().getComponent().setSettings(App.getInstance().getComponent().getSettings());
					}

					// One dialog is reused. If it is still showing, it is dismissed and shown
					// again. The window is sized after show: halfScreenWidth 960 and a 1080-high
					// screen give 1162 by 450 px.
					if (null == rewardDialog) {
						rewardDialog = new ConfirmFinishHomeworkDialog(this,
								dialogHandler);
					} else {
						if (rewardDialog.isShowing()) {
							rewardDialog.dismiss();
						}
					}
					rewardDialog.show();
					rewardDialog.getWindow().setLayout(
							halfScreenWidth * 2 * 1162 / 1920,
							ScreenUtil.getScreenHeight() * 450 / 1080);
				} else if (resultCode == -200) {
					ToastUtil.showToast(this, R.string.net_error);
				} else {
					ToastUtil.showToast(this, "作业上传失败，请稍后重试");
				}
			} catch (JSONException e) {
				ToastUtil.showToast(this, "作业上传失败，请稍后重试");
				e.printStackTrace();
			}
			break;

		case 64:
			// A successful share reply yields shareUrl and sets the justShare flag in AppPrefs, so
			// the next onResume restores the finished-recording state. A blank reply, a non-JSON
			// reply or a non-zero code only shows a toast.
			if (!AppUtils.isBlankOrNull(result)) {
				try {
					JSONObject json = new JSONObject(result);
					int resultCode = json.getInt("resultCode");
					if (resultCode == 0) {
						shareUrl = json.getString("shareUrl");

						AppPrefs.getInstance();
						AppPrefs.setJustShare(true);

						// QQ and WeChat each get the app name as title, a fixed invitation text,
						// the share link and a cover image URL ending in coverImage. Their results
						// go to shareListener. The Sina target sends nothing.
						if (shareTarget == AppConstants.REQUEST_PUSHACTIVITY_QQ_FLAG) {
							Platform.ShareParams sp = new Platform.ShareParams();
							sp.setTitle(getResources().getString(R.string.app_name));// 标题
							sp.setTitleUrl(shareUrl);
							sp.setText("我在 " + getResources().getString(R.string.app_name) + " 的录音，你也快来玩吧!");
							sp.setSite(getResources().getString(R.string.app_name));
							sp.setImageUrl("http://app.homework.example/attach_rsc/cover_img/"+coverImage);
							Platform qzone = ShareSDK.getPlatform(QQ.NAME);
							qzone.setPlatformActionListener(shareListener);
							qzone.share(sp);
						} else if (shareTarget == AppConstants.REQUEST_PUSHACTIVITY_SINA_FLAG) {
							// 新浪微博不做处理
						} else if (shareTarget == AppConstants.REQUEST_PUSHACTIVITY_WEIXIN_FLAG) {
							Platform.ShareParams sp = new Platform.ShareParams();
							sp.setTitle(getResources().getString(R.string.app_name));// 分享标题
							sp.setText("我在 " + getResources().getString(R.string.app_name) + " 的录音，你也快来玩吧!");
							sp.setUrl(shareUrl);
							sp.setShareType(4);
							sp.setImageUrl("http://app.homework.example/attach_rsc/cover_img/"+coverImage);
							Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
							weixin.setPlatformActionListener(shareListener);
							weixin.share(sp);

						}
					} else if (resultCode == -200) {
						ToastUtil.showToast(this, R.string.net_error);
					} else {
						ToastUtil.showToast(this, R.string.error_get);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(this, R.string.error_get);
				}
			} else {
				ToastUtil.showToast(this, R.string.error_get);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public final ItemViewHolder getTitleBar() {
		// The title bar's back listener gets this activity.
		return DialogButtonFactory.createButton("作业 - 录音作业", new RecordBackClickListener(this));
	}

	// 停止录音并保存录音时长
	protected final void onBottomReached() {
		// Clears the meter to level 0 and cancels the volume and record timers first, so no tick
		// runs after the stop.
		updateVolumeBars(0);

		handler.removeCallbacks(volumeTimer);

		handler.removeCallbacks(recordTimer);

		// The polling counters are zeroed so the next recording starts from clean values.
		sampleCount = 0;
		sampleSum = 0;
		peakLevel = 0;
		lastLevel = 0;

		// The running count in recordSeconds becomes the clip length and is persisted for
		// onResume, then reset to 0 for the next recording.
		elapsedSeconds = recordSeconds;
		AppPrefs.getInstance();
		AppPrefs.setRecordTime(elapsedSeconds);
		recordSeconds = 0;

		try {
			// The path is set before stop, so recordFile names the file even if stop throws.
			// recording becomes false in either case.
			recordFile = new File(recordDir, recordName);
			recorder.stop();
			String result = "录音文件路径：" + recordFile.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		}

		recording = false;
	}

	Handler dialogShowerHandler = new RecordUpdateHandler(this);

	// 刷新音量显示
	Runnable volumeTimer = new RecordPollRunnable(this);
	/**
	 * Zeroed by onBottomReached whenever a recording stops.
	 */
	int sampleCount = 0;
	int sampleSum = 0;
	int peakLevel = 0;
	int lastLevel = 0;

	/**
	 * Seconds of the recording in progress. They are moved into elapsedSeconds and reset to 0 when
	 * the recording stops.
	 */
	int recordSeconds = 0;
	Runnable recordTimer = new RecordElapsedTicker(this);

	/**
	 * Initialized while elapsedSeconds is still 0, so it starts at 0. startPlayback reloads it,
	 * and the stop and new clicks set it back to 0.
	 */
	int playStartSeconds = elapsedSeconds;

	// 播放计时
	Runnable playbackTimer = new RecordCountdownTicker(this);

	protected final void startPlayback() {
		// Does nothing when playFile is null. From IDLE it releases any old player and builds a
		// new one, prepared synchronously. A failure there prints, releases and returns without
		// touching the state or the timer. From PAUSE the existing player is reused.
		if (playFile != null) {
			if (playState != PlayState3.PAUSE) {
				if (mediaPlayer != null) {
					try {
						mediaPlayer.stop();
						mediaPlayer.release();
					} catch (Exception e) {

					} finally {
						mediaPlayer = null;
					}
				}

				mediaPlayer = new MediaPlayer();
				try {
					mediaPlayer.setDataSource(playFile.getAbsolutePath());
					mediaPlayer.prepare();
				} catch (Exception e) {
					e.printStackTrace();
					mediaPlayer.release();
					mediaPlayer = null;
					return;
				}
			}
			mediaPlayer.start();
			// The playback clock is seeded with the clip length; for example, a 12-second
			// recording gives 12. The playback timer posted one second later reads it.
			playStartSeconds = elapsedSeconds;
			handler.postDelayed(playbackTimer, 1000);

			mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener3(
					this));
			playState = PlayState3.PLAYING;
		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mac:
			// 显示动画
			if (buttonsLayout.getVisibility() == View.VISIBLE) {
				if (shareLayout.getVisibility() == View.VISIBLE) {
					shareLayout.setVisibility(View.GONE);
				}
				buttonsLayout.startAnimation(sub_hide);
			} else {
				buttonsLayout.setVisibility(View.VISIBLE);
				buttonsLayout.startAnimation(sub_show);
			}

			break;

		case R.id.doShare:
			if (shareLayout.getVisibility() == View.VISIBLE) {
				shareLayout.setVisibility(View.GONE);
			} else {
				shareLayout.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.share2Weixin:
			// Closes the panel and records the target. After a successful upload it requests the
			// share link directly, which needs network. Otherwise it sets pendingShare and uploads
			// first, and the upload reply then continues to shareUserAudio.
			shareLayout.setVisibility(View.GONE);
			shareTarget = AppConstants.REQUEST_PUSHACTIVITY_WEIXIN_FLAG;
			if (submitted) {
				if (!ApiService.isNetworkAvailable(this)) {
					ToastUtil.showToast(this, R.string.nonet);
				} else {
					ApiService.getInstance().shareUserAudio(getUserKey(),
							homeworkId, "3", submittedContent, getHandler());
				}
			} else {
				pendingShare = true;
				submitRecording();
			}
			break;
		case R.id.share2QQ:
			// Same flow as the WeChat button, with the QQ target.
			shareLayout.setVisibility(View.GONE);
			shareTarget = AppConstants.REQUEST_PUSHACTIVITY_QQ_FLAG;
			if (submitted) {
				if (!ApiService.isNetworkAvailable(this)) {
					ToastUtil.showToast(this, R.string.nonet);
				} else {
					ApiService.getInstance().shareUserAudio(getUserKey(),
							homeworkId, "3", submittedContent, getHandler());
				}
			} else {
				pendingShare = true;
				submitRecording();
			}
			break;
		case R.id.share2Sina:
			// Same flow as the WeChat button. The share reply for this target sends nothing.
			shareLayout.setVisibility(View.GONE);
			shareTarget = AppConstants.REQUEST_PUSHACTIVITY_SINA_FLAG;
			if (submitted) {
				if (!ApiService.isNetworkAvailable(this)) {
					ToastUtil.showToast(this, R.string.nonet);
				} else {
					ApiService.getInstance().shareUserAudio(getUserKey(),
							homeworkId, "3", submittedContent, getHandler());
				}
			} else {
				pendingShare = true;
				submitRecording();
			}
			break;

		case R.id.doRecord:
			// A new recording cancels the earlier upload, so it must be uploaded again. Buttons
			// are locked before starting and rolled back if the recorder throws.
			submitted = false;
			recordButton.setEnabled(false);
			stopButton.setEnabled(true);
			recording = true;
			// For example, user key 15 and homework 7 give the file name "15_7" in the myvoice
			// cache folder.
			recordDir = FileUtils.getCacheDirPath(this, "myvoice");
			recordName = new StringBuilder(getUserKey() + "").append("_")
					.append(homeworkId).toString();
			String name = recordName;
			if (!AppUtils.isBlankOrNull(recordDir)) {
				try {
					recorder.start(recordDir, name);
					// The volume poll first runs after 300 ms and the record tick after 1 s.
					handler.postDelayed(volumeTimer, 300);
					handler.postDelayed(recordTimer, 1000);
				} catch (Exception e) {
					e.printStackTrace();
					recording = false;
					recordButton.setEnabled(true);
					stopButton.setEnabled(false);
				}
			}
			break;
		case R.id.doStop:
			// Applies the same button state as resetRecording and restores the play icon. It then
			// stops any playback and, if recording, marks the recording stopped and finishes it
			// through onBottomReached. The clock display resets.
			playStartSeconds = 0;
			recordButton.setEnabled(false);
			stopButton.setEnabled(false);
			playButton.setBackgroundResource(R.drawable.selector_voice_play);
			playButton.setEnabled(true);
			newButton.setEnabled(true);
			sendButton.setEnabled(true);
			shareButton.setEnabled(true);
			if (playState != PlayState3.IDLE) {
				stopPlayback();
			}
			if (recording) {
				stopped = true;
				onBottomReached();
			}
			timeText.setText(" 00:00");
			break;

		case R.id.doPlay:
			stopButton.setEnabled(true);
			// From IDLE the play click shows the pause icon, points playFile at the recorded file
			// and defers the start by 300 ms through a fresh Handler. From PLAYING it pauses and
			// saves the position. From PAUSE it resumes and restarts the playback timer.
			if (playState == PlayState3.IDLE) {
				playButton
						.setBackgroundResource(R.drawable.selector_voice_pause_green);
				playFile = recordFile;
				Runnable r = new RecordRefreshRunnable(this);

				// 这里专门创建一个Handler
				new Handler().postDelayed(r, 300);
			} else if (playState == PlayState3.PLAYING) {
				playState = PlayState3.PAUSE;
				playButton
						.setBackgroundResource(R.drawable.selector_voice_play);
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					this.pausePosition = mediaPlayer.getCurrentPosition();
					mediaPlayer.pause();
				}
			} else if (playState == PlayState3.PAUSE && mediaPlayer != null) {
				playState = PlayState3.PLAYING;
				mediaPlayer.start();
				// Seeks after start to the position saved when pausing.
				mediaPlayer.seekTo(this.pausePosition);

				handler.postDelayed(playbackTimer, 1000);
				playButton
						.setBackgroundResource(R.drawable.selector_voice_pause_green);
			}

			break;
		case R.id.doNew:

			// Returns to the before-recording state. Playback always stops, and clearing stopped
			// means the back key no longer asks.
			playStartSeconds = 0;
			timeText.setText(" 00:00");
			recordButton.setEnabled(true);
			stopButton.setEnabled(false);
			playButton.setBackgroundResource(R.drawable.selector_voice_play);
			playButton.setEnabled(false);
			newButton.setEnabled(false);
			sendButton.setEnabled(false);
			shareButton.setEnabled(false);

			stopPlayback();
			stopped = false;
			break;
		case R.id.doSend:
			// Uploads with pendingShare cleared, so the upload reply saves the homework instead of
			// sharing.
			pendingShare = false;
			submitRecording();
			break;
		default:
			break;
		}

	}

	// 展示退出作业的dialog
	final void showExitDialog() {
		// One dialog is reused and redisplayed, and exitHandler receives its result. For example,
		// on a 1920x1080 screen it is 1162 by 585 px.
		if (null == exitDialog) {
			exitDialog = new SaveHomeworkDialog(this, exitHandler);
		} else {
			if (exitDialog.isShowing()) {
				exitDialog.dismiss();
			}
		}
		exitDialog.show();
		exitDialog.getWindow().setLayout(
				halfScreenWidth * 2 * 1162 / 1920,
				ScreenUtil.getScreenHeight() * 585 / 1080);
	}

	Handler exitHandler = new RecordActivityHandler(this);

	@Override
	protected void onResume() {

		super.onResume();
		AppPrefs.getInstance();
		// Runs once per share reply: the flag is cleared first. The panel is shown and recordFile
		// is rebuilt the same way the record click builds it, so the stop click below finishes it.
		if (AppPrefs.isJustShare()) {
			AppPrefs.getInstance();
			AppPrefs.setJustShare(false);
			buttonsLayout.setVisibility(View.VISIBLE);
			recordDir = FileUtils.getCacheDirPath(this, "myvoice");
			recordName = new StringBuilder(getUserKey() + "").append("_")
					.append(homeworkId).toString();
			recordFile = new File(recordDir, recordName);
			recording = true;
			AppPrefs.getInstance();
			// Read the stored duration before the stop click, because doStop runs onBottomReached,
			// which writes recordSeconds over the saved record time; elapsedSeconds and the saved
			// record time are restored from this copy afterwards.
			int temp = AppPrefs.getRecordTime();
			stopButton.performClick();
			elapsedSeconds = temp;
			AppPrefs.setRecordTime(temp);
		}
		// Closes any loading dialog left open when the screen returns.
		dismissLoading();

	}

	@Override
	protected void onPause() {
		// Playback is paused through the play click, which saves the position. A running recording
		// is then finished through the stop click before the activity leaves the foreground.
		if (playState == PlayState3.PLAYING) {
			playButton.performClick();
		}

		if (recording) {
			stopButton.performClick();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Releases the player and finishes any running recording before teardown.
		resetRecordingUi();

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Parsed as (!submitted && stopped) || recording: ask before leaving when a stopped
			// recording was never submitted or a recording is running. Otherwise release the
			// player and recorder. The key is consumed when the dialog is shown, otherwise it is
			// passed to super.
			if (!submitted && stopped || recording) {
				showExitDialog();
				return true;
			} else {
				// No prompt is needed, so the player and recorder are released before super
				// handles the back key.
				resetRecordingUi();
			}

		}
		return super.onKeyDown(keyCode, event);
	}
}
