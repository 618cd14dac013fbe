/*
 * Shows a picture book as swipeable EbookPageView pages, with playback controls, an MP3 recording
 * console, homework upload, sharing and a points dialog on top. onCreate reads the book, mode
 * flags and homework details from the Intent before calling super.onCreate. It then builds one
 * page per chapter, starts the image and audio downloads and sizes every control from
 * thirdScreenHeight and halfScreenWidth. Clicks go through onClick. Recording runs through
 * Mp3Recorder, with runnables posted on handler. Server replies come back through handleMessage as
 * codes 32, 61, 62, 64 and 66. The mode flags and the uploaded, rereading and recording flags
 * decide which controls show and whether leaving asks for confirmation.
 */
package com.obdetia.combination.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.obdetia.combination.adapter.ViewPagerAdapter;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.app.App;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.model.ChapterList;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.model.ReadRecord;
import com.obdetia.combination.response.BookGalleryItem;
import com.obdetia.combination.response.UserAudioRecordItem;
import com.obdetia.combination.ui.EbookPageView;
import com.obdetia.combination.ui.PlayerCallback;
import com.obdetia.combination.ui.SaveHomeworkDialog;
import com.obdetia.combination.ui.ShowResultDialog;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.BitmapUtil;
import com.obdetia.combination.util.BatchImageDownloader;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.FileUtils;
import com.obdetia.combination.util.ItemListFetcher;
import com.obdetia.combination.util.MediaBatchDownloader;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ScrollerWithDuration;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.util.recordmp3.Mp3Recorder;
import com.obdetia.combination.util.recordmp3.VolumeListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity takes three kinds of callback: view clicks through onClick, recorder volume through
 * onVolume, and page events from the EbookPageView instances that createPages registers it with.
 * Most state lives in package-private fields so that the helper handlers and runnables built with
 * this activity can read and change them.
 */
public class RazEbookPlayerActivity extends BaseActivity implements
		View.OnClickListener, PlayerCallback, VolumeListener {

	/** 当前电子书 */
	ChapterList ebookData;
	/** 当前绘本信息 */
	BookGalleryItem galleryItem;
	/** 是否从课文进入 */
	boolean fromCourse = false;
	/** 绘本id **/
	String bookId = "";
	/** extra id */
	int extraId = 0;
	/** 翻页控件 **/
	ViewPager pager;
	/** 翻页控件的PagerAdapter **/
	ViewPagerAdapter<EbookPageView> pagerAdapter;

	/** 绘本图片同步工具 **/
	BatchImageDownloader ebookSyncer;
	/** 绘本语音下载工具 **/
	MediaBatchDownloader ebookDownloader;

	/** xml练习json文件名 **/
	String quizXmlFile;

	/** 自定义标题栏，播放/暂停当前句子 */
	private ItemViewHolder audioTask;

	/** 标题栏 */
	private RelativeLayout titleBar;

	/** 标题栏左侧按钮 */
	private Button leftTitleButton;
	/** 重读、自动播放按钮 */
	Button rereadButton, autoplayButton;
	/** 关闭按钮 */
	Button closeButton;
	/** 底部关闭按钮 */
	Button closeBottomButton;
	/** 重新录制图片按钮 */
	ImageView rereadAllImage;
	/** 下一步图片按钮 */
	ImageView nextImage;
	/** 灰色背景 */
	View grayBgView;
	/** 控制台栏 */
	private RelativeLayout buttonsLayout;
	/** 录音时的录音按钮 */
	private Button recordButton;
	/** 录音过程中的停止按钮 */
	Button stopButton;
	/** 录音结束后的播放按钮 */
	Button playButton;
	/** 重录按钮 */
	private Button newButton;
	/** 发送按钮（作业时上传录音文件，否则保存至本地） */
	Button sendButton;
	/** 分享按钮 */
	private Button shareButton;
	/** 空的按钮 */
	private Button unusedButton;
	/** 控制台堆叠开关 */
	private ImageView menuToggleView;
	/** 控制台堆叠栏 */
	LinearLayout buttonsLinear;
	/** 音量条 */
	private ImageView voiceBar1, voiceBar2, voiceBar3, voiceBar4, voiceBar5,
			voiceBar6, voiceBar7, voiceBar8, voiceBar9, voiceBar10;

	/** 录音时间显示 */
	TextView timeText;

	/** 分享操作栏 */
	private RelativeLayout shareLayout;
	/** 微信分享按钮 */
	ImageView weixinShareView;
	/** QQ分享按钮 */
	ImageView qqShareView;
	/** 新浪分享按钮 */
	private ImageView sinaShareView;

	/** 录音文件夹PATH **/
	private String recordDir;

	/** 录音文件 **/
	private File recordFile;

	/** mp3录音管理器 **/
	private Mp3Recorder mp3Recorder;

	/** Handler **/
	Handler handler;

	/** 录音时的离开提醒框 **/
	SaveHomeworkDialog popupDialog;

	/** 开始录制时间 */
	String startTime;

	/** 评语框 */
	ShowResultDialog scoreDialog;

	/** 标题扬声器 */
	ImageView speakerView;
	/** 三按钮堆叠栏 */
	private RelativeLayout threeButtonsLayout;

	/**
	 * Returns ebook_player_course whether or not fromCourse is set, because the fromCourse branch
	 * changes nothing.
	 */
	@Override
	public final int getLayoutId() {
		int layoutId = R.layout.ebook_player_course;
		if (fromCourse) {
		}
		return layoutId;
	}

	/**
	 * Collects each chapter's section title in chapter order and passes the list to ebookSyncer
	 * along with bookId, the "ebook" label, a BitmapLoadCallback bound to this activity and a base
	 * address. The last argument is the negation of fromCourse. onCreate always runs this.
	 */
	private void loadEbookNames() {
		List<String> names = new ArrayList<String>();
		for (ReadRecord record : ebookData.getChapters()) {
			names.add(record.getSection().getTitle());
		}
		ebookSyncer.downloadImages(bookId, "ebook", names,
				new BitmapLoadCallback(RazEbookPlayerActivity.this),
				"http://www.ebooks.example/ebook/", !fromCourse);
	}

	/**
	 * Like loadEbookNames, but uses chapter titles and the audio downloader. onCreate calls it
	 * only while AppConstants.isLocked is false, and the sharing paths set that flag to true.
	 */
	private void loadEbookList() {
		List<String> names = new ArrayList<String>();
		for (ReadRecord record : ebookData.getChapters()) {
			names.add(record.getChapterTitle());
		}
		ebookDownloader
				.downloadAll(
						bookId,
						"ebook",
						names,
						new FileDownloadCallback(RazEbookPlayerActivity.this),
						"http://www.ebooks.example/ebook/", true, fromCourse);
	}

	/**
	 * Builds one page per ReadRecord in chapter order, so adapter index i is chapter i. The first
	 * character of level decides whether pages offer the translation check. With level "j2", 'j'
	 * sorts after 'i' and the check is hidden; with "c1" it stays. A blank level leaves classLevel
	 * at '\0', so only justRecord can hide it. Each page reports a 1-based position: the third of
	 * five chapters gets (3, 5).
	 */
	private List<EbookPageView> createPages() {
		List<EbookPageView> views = new ArrayList<EbookPageView>();
		char classLevel = '\0';
		if (!AppUtils.isBlankOrNull(level)) {
			classLevel = level.toCharArray()[0];
		}
		for (ReadRecord record : ebookData.getChapters()) {
			EbookPageView view = new EbookPageView(getActivityContext(), record);
			if (justRecord || classLevel > 'i') {
				view.hideTranslationCheck();
			}
			view.setListener(RazEbookPlayerActivity.this);
			view.setPagePercent(ebookData.getChapters().indexOf(record) + 1,
					ebookData.getChapters().size());
			view.setJustRecord(justRecord);
			views.add(view);
		}
		return views;
	}

	/**
	 * If the pager is already on page 0, restarts that page unless it is idle or the activity is
	 * in record mode. Otherwise it only moves the pager to page 0 and starts nothing itself.
	 */
	private void playFirstPage() {
		if (pager.getCurrentItem() == 0) {
			EbookPageView view = pagerAdapter.getItems().get(0);
			if (view.getState().equals(com.obdetia.combination.ui.PlayState2.IDLE)) {
			} else if (justRecord) {
			} else {
				view.restart();
			}
		} else {
			pager.setCurrentItem(0);
		}
	}

	/**
	 * Runs when a page reaches its end. On the last page the end overlay appears: gray background,
	 * bottom close button, re-record image and next image. On any other page the overlay is
	 * hidden.
	 */
	@Override
	public final void onBottomReached() {
		if (pager.getCurrentItem() == pagerAdapter.getItems().size() - 1) {
			grayBgView.setVisibility(View.VISIBLE);
			closeBottomButton.setVisibility(View.VISIBLE);
			rereadAllImage.setVisibility(View.VISIBLE);
			nextImage.setVisibility(View.VISIBLE);
		} else {
			grayBgView.setVisibility(View.GONE);
			closeBottomButton.setVisibility(View.GONE);
			rereadAllImage.setVisibility(View.INVISIBLE);
			nextImage.setVisibility(View.INVISIBLE);
		}
		// In plain listening mode (not from a course, not record mode, justListen set), the
		// overlay is always hidden. Reaching the last page then awards points instead.
		if (!fromCourse) {
			if (!justRecord) {
				if (justListen) {
					nextImage.setVisibility(View.GONE);
					grayBgView.setVisibility(View.GONE);
					closeBottomButton.setVisibility(View.GONE);
					rereadAllImage.setVisibility(View.GONE);
					if (pager.getCurrentItem() == pagerAdapter.getItems()
							.size() - 1) {
						// The settings nickname field holds the running point total as a decimal
						// string: "120" becomes 170 and is written back through setSettings. With
						// no settings or a blank nickname, the total is just the 50 gained. A
						// non-numeric nickname makes parseInt throw.
						gainPoints = 50;
						if (App.getInstance().getComponent().getSettings() != null
								&& !AppUtils.isBlankOrNull(App.getInstance()
										.getComponent().getSettings().getNickname())) {
							totalPoints = Integer.parseInt(App.getInstance()
									.getComponent().getSettings().getNickname());
							totalPoints += gainPoints;
							App.getInstance().getComponent().getSettings()
									.setNickname(totalPoints + "");
							App.getInstance()
									.getComponent()
									.setSettings(App.getInstance().getComponent().getSettings());
						} else {
							totalPoints = gainPoints;
						}
						showScoreDialog(true);
					}
				}
			}
		}
		// Auto-play chaining: when a page finishes before the last one, the pager moves to the
		// next page. On the last page nothing advances.
		if (autoPlaying
				&& pager.getCurrentItem() < pagerAdapter.getItems().size() - 1) {
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		}
	}

	/** 显示/隐藏三按钮堆叠栏 */
	@Override
	public final void onPlayClicked() {
		// Flips between VISIBLE and GONE only, so a layout left INVISIBLE elsewhere would become
		// VISIBLE on the first call.
		if (threeButtonsLayout.getVisibility() == View.VISIBLE) {
			threeButtonsLayout.setVisibility(View.GONE);
		} else {
			threeButtonsLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The WeChat API object is created and registered with the app key before anything else,
		// using this activity as context.
		wxApi = WXAPIFactory.createWXAPI(this, AppConstants.appKey);
		wxApi.registerApp(AppConstants.appKey);
		// All Intent values are read before super.onCreate, so any code reached from
		// super.onCreate already sees the mode flags and book data. ebookData and galleryItem are
		// dereferenced later in this method without a check, so both extras must be present.
		ebookData = (ChapterList) getIntent().getSerializableExtra("ebook");
		galleryItem = (BookGalleryItem) getIntent().getSerializableExtra(
				"gallery_item");
		fromCourse = getIntent().getBooleanExtra("if_from_course", false);
		bookId = getIntent().getStringExtra("id");
		justRecord = getIntent().getBooleanExtra("ifJustRecord", false);
		justListen = getIntent().getBooleanExtra("ifJustListen", false);
		// recordOnly keeps the entry mode for the whole session. justRecord starts equal to it but
		// is later set true when recording starts from the next image, and false after an exercise
		// returns.
		recordOnly = justRecord;
		isHomework = getIntent().getBooleanExtra("isHomework", false);
		uploadUrl = getIntent().getStringExtra("upUrl");
		// A missing extra_id gives 0, which later makes stopButton use bookId instead of extraId
		// as the search keyword.
		try {
			extraId = getIntent().getIntExtra("extra_id", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An absent or blank upUrl extra falls back to the built-in upload address, so uploadUrl
		// is non-blank after this unless changed elsewhere.
		if (AppUtils.isBlankOrNull(uploadUrl)) {
			uploadUrl = "http://203.0.113.10/upRecordSound.asp";
		}
		homeworkId = getIntent().getStringExtra("homework_id");
		homeworkType = getIntent().getIntExtra("hmkType", 0);
		super.onCreate(savedInstanceState);
		// The stored "level" preference (default "0") goes through AppPrefs.getTags, and
		// getLastTag gives the level string. createPages reads its first character, so this must
		// run before the pager is built.
		SharedPreferences sp = this.getSharedPreferences("sp",
				Context.MODE_PRIVATE);
		String sysLevel1 = sp.getString("level", "0");
		AppPrefs.getInstance();
		AppPrefs.getTags(sysLevel1);
		AppPrefs.getInstance();
		level = AppPrefs.getLastTag(sysLevel1);

		//各个分享平台的初始化
		ShareSDK.initSDK(this);
		ebookSyncer = new BatchImageDownloader();
		ebookDownloader = new MediaBatchDownloader();
		// Volume readings from the recorder come back through onVolume, which only stores them in
		// the volume field.
		mp3Recorder = new Mp3Recorder();
		mp3Recorder.setVolumeListener(this);
		handler = new Handler();
		// Slide-in and slide-out animations for the stacked console. Only slide-out has a
		// listener, so hiding the console is finished by HideAnimationListener2 rather than by
		// setting visibility in onClick.
		slideInAnim = AnimationUtils.loadAnimation(getActivityContext(),
				R.anim.right_in);
		slideOutAnim = AnimationUtils.loadAnimation(getActivityContext(),
				R.anim.right_out);
		slideOutAnim.setAnimationListener(new HideAnimationListener2(this));

		// 标题栏
		titleBar = (RelativeLayout) getView(R.id.titleBar);
		leftTitleButton = (Button) getView(R.id.titlebarLeftButton);

		// 控制台
		buttonsLayout = (RelativeLayout) getView(R.id.btnsRe);

		recordButton = (Button) getView(R.id.doRecord);
		recordButton.setOnClickListener(this);

		menuToggleView = (ImageView) getView(R.id.mac);
		menuToggleView.setOnClickListener(this);

		buttonsLinear = (LinearLayout) getView(R.id.btnsLin);
		// The stacked console starts INVISIBLE, not GONE, so it keeps its space in the layout
		// until menuToggleView slides it in.
		buttonsLinear.setVisibility(View.INVISIBLE);

		stopButton = (Button) getView(R.id.doStop);
		stopButton.setOnClickListener(this);
		playButton = (Button) getView(R.id.doPlay);
		playButton.setOnClickListener(this);
		newButton = (Button) getView(R.id.doNew);
		newButton.setOnClickListener(this);

		sendButton = (Button) getView(R.id.doSend);
		sendButton.setOnClickListener(this);
		// The same send button uploads in homework mode and only saves locally otherwise, so its
		// image is chosen here to match.
		if (isHomework) {
			sendButton
					.setBackgroundResource(R.drawable.selector_voice_send);
		} else {
			sendButton
					.setBackgroundResource(R.drawable.selector_voice_save);
		}

		shareButton = (Button) getView(R.id.doShare);
		shareButton.setOnClickListener(this);
		unusedButton = (Button) getView(R.id.noUseBtn);
		voiceBar1 = (ImageView) getView(R.id.v1);
		voiceBar2 = (ImageView) getView(R.id.v2);
		voiceBar3 = (ImageView) getView(R.id.v3);
		voiceBar4 = (ImageView) getView(R.id.v4);
		voiceBar5 = (ImageView) getView(R.id.v5);
		voiceBar6 = (ImageView) getView(R.id.v6);
		voiceBar7 = (ImageView) getView(R.id.v7);
		voiceBar8 = (ImageView) getView(R.id.v8);
		voiceBar9 = (ImageView) getView(R.id.v9);
		voiceBar10 = (ImageView) getView(R.id.v10);
		// 录音时间显示
		timeText = (TextView) getView(R.id.timeTv);
		// 分享操作栏
		shareLayout = (RelativeLayout) getView(R.id.shareRe);
		weixinShareView = (ImageView) getView(R.id.share2Weixin);
		weixinShareView.setOnClickListener(this);

		qqShareView = (ImageView) getView(R.id.share2QQ);
		qqShareView.setOnClickListener(this);
		sinaShareView = (ImageView) getView(R.id.share2Sina);
		sinaShareView.setOnClickListener(this);
		// 扬声器
		speakerView = (ImageView) getView(R.id.loadSpeaker);
		speakerView.setOnClickListener(this);

		// The three-button stack starts hidden, and onPlayClicked toggles it.
		threeButtonsLayout = (RelativeLayout) getView(R.id.threeBtnsRe);
		threeButtonsLayout.setVisibility(View.GONE);
		// 标题栏
		ScreenUtil.setHeight(titleBar, thirdScreenHeight * 1 / 3);

		ScreenUtil.setHeight(leftTitleButton, thirdScreenHeight * 4 / 18);
		ScreenUtil.setWidth(leftTitleButton,
				thirdScreenHeight * 4 / 18 * 343 / 93);
		// 堆叠栏按钮（分享栏）
		ScreenUtil.setHeight(qqShareView, (thirdScreenHeight * 3 * 96) / 1080);
		ScreenUtil.setWidth(qqShareView, (thirdScreenHeight * 3 * 96) / 1080);
		ScreenUtil.setHeight(weixinShareView, (thirdScreenHeight * 3 * 96) / 1080);
		ScreenUtil.setWidth(weixinShareView, (thirdScreenHeight * 3 * 96) / 1080);
		ScreenUtil.setHeight(sinaShareView, (thirdScreenHeight * 3 * 96) / 1080);
		ScreenUtil.setWidth(sinaShareView, (thirdScreenHeight * 3 * 96) / 1080);
		// 分享栏
		ScreenUtil.setHeight(shareLayout, (thirdScreenHeight * 3 * 128) / 1080);
		ScreenUtil.setWidth(shareLayout, (thirdScreenHeight * 3 * 311) / 1080);
		// 扬声器
		ScreenUtil.setHeight(speakerView, (thirdScreenHeight * 3 * 123) / 1080);
		ScreenUtil.setWidth(speakerView, (thirdScreenHeight * 3 * 141) / 1080);
		// 音量条
		ScreenUtil.setHeight(voiceBar1, (thirdScreenHeight * 3 * 44) / 1080);
		ScreenUtil.setWidth(voiceBar1, (thirdScreenHeight * 3 * 25) / 1080);
		ScreenUtil.setHeight(voiceBar2, (thirdScreenHeight * 3 * 44) / 1080);
		ScreenUtil.setWidth(voiceBar2, (thirdScreenHeight * 3 * 25) / 1080);
		ScreenUtil.setHeight(voiceBar3, (thirdScreenHeight * 3 * 44) / 1080);
		ScreenUtil.setWidth(voiceBar3, (thirdScreenHeight * 3 * 25) / 1080);
		ScreenUtil.setHeight(voiceBar4, (thirdScreenHeight * 3 * 44) / 1080);
		ScreenUtil.setWidth(voiceBar4, (thirdScreenHeight * 3 * 25) / 1080);
		ScreenUtil.setHeight(voiceBar5, (thirdScreenHeight * 3 * 44) / 1080);
		ScreenUtil.setWidth(voiceBar5, (thirdScreenHeight * 3 * 25) / 1080);
		ScreenUtil.setHeight(voiceBar6, (thirdScreenHeight * 3 * 44) / 1080);
		ScreenUtil.setWidth(voiceBar6, (thirdScreenHeight * 3 * 25) / 1080);
		ScreenUtil.setHeight(voiceBar7, (thirdScreenHeight * 3 * 44) / 1080);
		ScreenUtil.setWidth(voiceBar7, (thirdScreenHeight * 3 * 25) / 1080);
		ScreenUtil.setHeight(voiceBar8, (thirdScreenHeight * 3 * 44) / 1080);
		ScreenUtil.setWidth(voiceBar8, (thirdScreenHeight * 3 * 25) / 1080);
		ScreenUtil.setHeight(voiceBar9, (thirdScreenHeight * 3 * 44) / 1080);
		ScreenUtil.setWidth(voiceBar9, (thirdScreenHeight * 3 * 25) / 1080);
		ScreenUtil.setHeight(voiceBar10, (thirdScreenHeight * 3 * 44) / 1080);
		ScreenUtil.setWidth(voiceBar10, (thirdScreenHeight * 3 * 25) / 1080);
		// 控制台各个按钮
		ScreenUtil.setHeight(recordButton, (thirdScreenHeight * 3 * 88) / 1080);
		ScreenUtil.setWidth(recordButton, (thirdScreenHeight * 3 * 119) / 1080);
		ScreenUtil.setHeight(stopButton, (thirdScreenHeight * 3 * 88) / 1080);
		ScreenUtil.setWidth(stopButton, (thirdScreenHeight * 3 * 119) / 1080);
		ScreenUtil.setHeight(playButton, (thirdScreenHeight * 3 * 88) / 1080);
		ScreenUtil.setWidth(playButton, (thirdScreenHeight * 3 * 119) / 1080);
		ScreenUtil.setHeight(newButton, (thirdScreenHeight * 3 * 88) / 1080);
		ScreenUtil.setWidth(newButton, (thirdScreenHeight * 3 * 119) / 1080);
		ScreenUtil.setHeight(sendButton, (thirdScreenHeight * 3 * 88) / 1080);
		ScreenUtil.setWidth(sendButton, (thirdScreenHeight * 3 * 119) / 1080);
		ScreenUtil.setHeight(shareButton, (thirdScreenHeight * 3 * 88) / 1080);
		ScreenUtil.setWidth(shareButton, (thirdScreenHeight * 3 * 119) / 1080);
		ScreenUtil.setHeight(unusedButton, (thirdScreenHeight * 3 * 88) / 1080);
		ScreenUtil.setWidth(unusedButton, (thirdScreenHeight * 3 * 119) / 1080);
		// The toggle is square at 119 units, the same as the console button width, and
		// buttonsLinear below gets that same height so the buttons fill it.
		ScreenUtil.setHeight(menuToggleView, (thirdScreenHeight * 3 * 119) / 1080);
		ScreenUtil.setWidth(menuToggleView, (thirdScreenHeight * 3 * 119) / 1080);
		ScreenUtil.setHeight(qqShareView, (thirdScreenHeight * 3 * 96) / 1080);
		ScreenUtil.setWidth(qqShareView, (thirdScreenHeight * 3 * 96) / 1080);
		ScreenUtil.setHeight(weixinShareView, (thirdScreenHeight * 3 * 96) / 1080);
		ScreenUtil.setWidth(weixinShareView, (thirdScreenHeight * 3 * 96) / 1080);
		ScreenUtil.setHeight(sinaShareView, (thirdScreenHeight * 3 * 96) / 1080);
		ScreenUtil.setWidth(sinaShareView, (thirdScreenHeight * 3 * 96) / 1080);
		ScreenUtil.setHeight(buttonsLinear, (thirdScreenHeight * 3 * 119) / 1080);

		// An exception from setMargins is logged and the remaining layout continues with whatever
		// margins the views already had. Each try block stops at its first failure.
		try {
			ScreenUtil.setMargins(buttonsLayout, 0, thirdScreenHeight / 16,
					thirdScreenHeight / 16, 0);
			ScreenUtil.setMargins(shareLayout, 0, 0, thirdScreenHeight / 16, 0);
			ScreenUtil.setMargins(weixinShareView, (halfScreenWidth * 2 * 15) / 1920, 0, 0, 0);
			ScreenUtil.setMargins(speakerView, thirdScreenHeight / 8, thirdScreenHeight / 16, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// createPages reads ebookData.getChapters(), so the book extra must be non-null here. The
		// null check further down comes too late to protect this line. Only page 0 has its loading
		// indicator hidden at this point.
		pager = (ViewPager) getView(R.id.viewPager);
		pagerAdapter = new ViewPagerAdapter<EbookPageView>(createPages());
		pager.setAdapter(pagerAdapter);
		pagerAdapter.getItems().get(0).hideLoading();
		// 通过反射来控制pager的滑动速度
		try {
			Field mScroller = null;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			ScrollerWithDuration scroller = new ScrollerWithDuration(
					pager.getContext(), new AccelerateInterpolator());
			mScroller.set(pager, scroller);
			scroller.useShortDuration();
		} catch (Exception e) {
			e.printStackTrace();
		}

		pager.setOnPageChangeListener(new PageChangeListener(this));

		// Images always download. Audio downloads only while sharing has not set
		// AppConstants.isLocked, which is a static flag and so outlives this activity instance.
		loadEbookNames();
		if (!AppConstants.isLocked) {
			loadEbookList();
		}
		// The title bar is looked up again with the same id as above, so the field still refers to
		// that view.
		titleBar = (RelativeLayout) getView(R.id.titleBar);
		rereadButton = (Button) getView(R.id.reRead);
		rereadButton.setOnClickListener(this);
		autoplayButton = (Button) getView(R.id.autoplay);
		autoplayButton.setOnClickListener(this);
		ScreenUtil.setWidth(rereadButton, (thirdScreenHeight * 3 * 145) / 1080);
		ScreenUtil.setHeight(rereadButton, (thirdScreenHeight * 3 * 145) / 1080);
		ScreenUtil.setWidth(autoplayButton, (thirdScreenHeight * 3 * 145) / 1080);
		ScreenUtil.setHeight(autoplayButton, (thirdScreenHeight * 3 * 145) / 1080);

		closeButton = (Button) getView(R.id.doClose);
		closeButton.setOnClickListener(this);
		closeBottomButton = (Button) getView(R.id.doClose1);
		closeBottomButton.setOnClickListener(this);

		ScreenUtil.setWidth(closeButton, (thirdScreenHeight) / 4);
		ScreenUtil.setHeight(closeButton, (thirdScreenHeight) / 4);
		ScreenUtil.setWidth(closeBottomButton, (thirdScreenHeight) / 4);
		ScreenUtil.setHeight(closeBottomButton, (thirdScreenHeight) / 4);

		try {
			ScreenUtil.setMargins(closeButton, 0, thirdScreenHeight / 16,
					thirdScreenHeight / 16, 0);
			ScreenUtil.setMargins(closeBottomButton, 0, thirdScreenHeight / 16,
					thirdScreenHeight / 16, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		rereadAllImage = (ImageView) getView(R.id.reReadAll);
		// Both end-of-book images are decoded through BitmapUtil and set as bitmaps, rather than
		// set as resources through the layout.
		rereadAllImage.setImageBitmap(BitmapUtil.loadBitmap(this,
				R.drawable.story_reread_all));
		rereadAllImage.setOnClickListener(this);
		nextImage = (ImageView) getView(R.id.next);
		nextImage.setImageBitmap(BitmapUtil.loadBitmap(this, R.drawable.story_next));
		nextImage.setOnClickListener(this);
		grayBgView = getView(R.id.grayBg);

		ScreenUtil.setWidth(nextImage, thirdScreenHeight);
		ScreenUtil.setHeight(nextImage, thirdScreenHeight);
		ScreenUtil.setWidth(rereadAllImage, thirdScreenHeight);
		ScreenUtil.setHeight(rereadAllImage, thirdScreenHeight);
		// closeButton gets the same margins a second time here, and nextImage is pushed right by a
		// quarter of halfScreenWidth.
		try {
			ScreenUtil.setMargins(closeButton, 0, thirdScreenHeight / 16,
					thirdScreenHeight / 16, 0);
			ScreenUtil.setMargins(nextImage, halfScreenWidth / 4, 0, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 获取首句
		quizXmlFile = galleryItem.getQuizxmlfile();
		// The first chapter's bookmark label becomes the title text. getTitleBar also reads
		// firstItemId, so a title holder it built earlier starts with "" until this line sets the
		// label.
		if (ebookData != null && ebookData.getChapters() != null
				&& ebookData.getChapters().size() > 0) {
			if (ebookData.getChapters().get(0).getBookmark() != null) {
				firstItemId = ebookData.getChapters().get(0).getBookmark().getLabel();
				audioTask.setText("" + firstItemId);
			}
		}

		startTime = AppUtils.formatTimestamp(System.currentTimeMillis() / 1000);
		String tmp = startTime;
		// In record-only mode, the reading controls are replaced by the title bar and console
		// toggle. The record file is named userKey_bookId in the "myvoice" cache directory: user
		// key u7 and book 123 give u7_123. The speaker button appears only if a previous take is
		// already on disk.
		if (recordOnly) {
			titleBar.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.GONE);
			autoplayButton.setVisibility(View.GONE);
			rereadButton.setVisibility(View.GONE);
			menuToggleView.setVisibility(View.VISIBLE);
			recordFileName = getUserKey() + "_" + bookId;
			recordDir = FileUtils.getCacheDirPath(this, "myvoice");
			recordFile = new File(recordDir, recordFileName);
			if (recordFile.exists()) {
				hasSavedRecord = true;
				speakerView.setVisibility(View.VISIBLE);
			} else {
				hasSavedRecord = false;
				speakerView.setVisibility(View.GONE);
			}
		} else {
			// In reading mode the recording controls stay hidden and the close, auto-play and
			// reread buttons show. In this branch recordFile is left null until recording starts.
			titleBar.setVisibility(View.GONE);
			closeButton.setVisibility(View.VISIBLE);
			autoplayButton.setVisibility(View.VISIBLE);
			rereadButton.setVisibility(View.VISIBLE);
			menuToggleView.setVisibility(View.GONE);
		}

	}

	@Override
	public final void handleMessage(int what, String msg) {
		super.handleMessage(what, msg);
		// Every server reply closes the loading indicator first, so a code that is not handled
		// here still ends the spinner.
		dismissLoading();
		// Code 32 is the reply to saveAudioRecord from stopButton. resultCode 0 clears the stored
		// offline reading log and count and keeps the returned rate for the score dialog. A
		// malformed body is only logged.
		if (what == 32) {// 保存录音记录
			try {
				JSONObject json = new JSONObject(msg);
				if (json.getInt("resultCode") == 0) {
					// 清空本地阅读记录
					AppPrefs prefs = AppPrefs.getInstance();
					prefs.setSaveUserReadRecord("");
					AppPrefs prefs2 = AppPrefs.getInstance();
					prefs2.setCommitReadLog(0);
					AppPrefs prefs3 = AppPrefs.getInstance();
					prefs3.setOfflineReadNum(0);

					rate = json.getString("rate");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (what == 61) {// 上传文件（录制并保存后）
			// Code 61 is the upload reply. uploadPending is copied and cleared first, so each
			// upload leads to at most one follow-up request. A body of only digits, such as
			// "4821", is the record id: uploaded becomes true and uploadResult holds it. Any other
			// body shows the failure toast.
			boolean sharePending = uploadPending;
			uploadPending = false;
			if (!AppUtils.isBlankOrNull(msg) && AppUtils.isDigits(msg)) {
				uploaded = true;
				uploadResult = msg;// record id
				if(ApiService.isNetworkAvailable(this)){
					showLoadingDialog();
					// If the upload was not started by a share button, the record is saved as
					// homework with requestType 0, which code 62 turns into points. If it was, the
					// share link is requested instead, and the reply arrives as code 64.
					if(!sharePending){
						requestType = 0;
						ApiService.getInstance().saveUserHomework(getUserKey(),
								homeworkId, msg, 0, getHandler());
					}else{
						ApiService
								.getInstance()
								.shareUserAudio(getUserKey(), bookId, "1",
										uploadResult, getHandler());
					}
				}else{
					ToastUtil.showToast(this, R.string.nonet);
				}
			} else {
				ToastUtil.showToast(this, "作业上传失败，请稍后重试");
			}
		} else if (what == 62) {// 保存作业
			// Code 62 is the homework-save reply, and it is ignored in listening mode. Type 2
			// homework also stores homeworkId as a bookmark. Points are awarded only for
			// requestType 0, using the same nickname-total arithmetic as onBottomReached.
			// resultCode -200 means a network error.
			if (!justListen) {
				try {
					int resultCode = new JSONObject(msg).getInt("resultCode");
					if (resultCode == 0) {
						if (homeworkType == 2) {
							addBookmark(homeworkId);
						}
						if (requestType == 0) {
							gainPoints = 50;
							if (App.getInstance().getComponent().getSettings() != null
									&& !AppUtils.isBlankOrNull(App
											.getInstance().getComponent()
											.getSettings().getNickname())) {
								totalPoints = Integer.parseInt(App
										.getInstance().getComponent().getSettings()
										.getNickname());
								totalPoints += gainPoints;
								App.getInstance()
										.getComponent()
										.getSettings()
										.setNickname(totalPoints + "");
								App.getInstance()
										.getComponent()
										.setSettings(App.getInstance().getComponent()
												.getSettings());
							} else {
								totalPoints = gainPoints;
							}
							showScoreDialog(true);
						}
					} else if (resultCode == -200) {
						ToastUtil.showToast(this, R.string.net_error);
					} else {
						ToastUtil.showToast(this, "作业上传失败，请稍后重试");
					}
				} catch (JSONException e) {
					ToastUtil.showToast(this, "作业上传失败，请稍后重试");
					e.printStackTrace();
				}
			}
		} else if (what == 64) {// 获取分享链接
			// Code 64 carries the share link. shareType, set by the share button that was tapped,
			// picks the platform: modeOne shares to QQ with a title link, and modeTwo shares a web
			// page to Wechat. Any other type only stores shareUrl. Both shares set
			// AppConstants.isLocked before leaving for the other app, and onResume checks that
			// flag when the user returns.
			if (!AppUtils.isBlankOrNull(msg)) {
				try {
					JSONObject json = new JSONObject(msg);
					int resultCode = json.getInt("resultCode");
					if (resultCode == 0) {
						shareUrl = json.getString("shareUrl");
						if (shareType == AppConstants.modeOne) {
							// 分享到QQ
							dismissScoreDialog();
							shareType = AppConstants.modeOne;
							AppConstants.isLocked = true;
							Platform.ShareParams param = new Platform.ShareParams();
							param.setTitle(getResources().getString(
									R.string.app_name));
							param.setTitleUrl(shareUrl);
							param.setText("我在 "
									+ getResources().getString(
											R.string.app_name) + " 的录音，你也快来玩吧!");
							param.setSite(getResources().getString(
									R.string.app_name));
							// The cover image address is built from the gallery item's logo name
							// appended to a fixed path.
							param.setImageUrl("http://app.ebooks.example/attach_rsc/cover_img/"
									+ galleryItem.getLogo());
							Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
							qqPlatform.setPlatformActionListener(shareListener);
							qqPlatform.share(param);
						} else if (shareType != AppConstants.modeThree
								&& shareType == AppConstants.modeTwo) {
							// 分享到微信
							dismissScoreDialog();
							shareType = AppConstants.modeTwo;
							AppConstants.isLocked = true;
							Platform.ShareParams param = new Platform.ShareParams();
							param.setTitle(getResources().getString(
									R.string.app_name));
							param.setText("我在 "
									+ getResources().getString(
											R.string.app_name) + " 的录音，你也快来玩吧!");
							param.setUrl(shareUrl);
							// 微信网址分享
							param.setShareType(Platform.SHARE_WEBPAGE);
							param.setImageUrl("http://app.ebooks.example/attach_rsc/cover_img/"
									+ galleryItem.getLogo());
							Platform wxPlatform = ShareSDK
									.getPlatform(Wechat.NAME);
							wxPlatform.setPlatformActionListener(shareListener);
							wxPlatform.share(param);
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
		} else if (what == 66) {// 录音排名
			// Code 66 only refreshes rate, which the next score dialog displays. Nothing is shown
			// here.
			try {
				JSONObject json = new JSONObject(msg);
				if (json.getInt("resultCode") == 0) {
					rate = json.getString("rate");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The translation toggle is applied to every page, not just the visible one, so swiping keeps
	 * the same mode.
	 */
	@Override
	public final void onCheckChanged(boolean isWordMode) {
		for (EbookPageView item : pagerAdapter.getItems()) {
			item.setTranslationShown(isWordMode);
		}
	}

	/**
	 * Builds a new title holder on every call from the current firstItemId, with a back-click
	 * listener bound to this activity. audioTask always holds the latest one, and onCreate writes
	 * the first label into it.
	 */
	@Override
	public final ItemViewHolder getTitleBar() {
		audioTask = DialogButtonFactory.createButton(firstItemId,
				new BackClickListener2(this));
		return audioTask;
	}

	// 从头重播当前页
	final void playCurrent() {
		// Restarts the page under the pager from its beginning. The reread button and enabling
		// auto-play both come through here.
		int currentItem = pager.getCurrentItem();
		EbookPageView view = pagerAdapter.getItems().get(currentItem);
		view.restart();
	}

	/** 播放当前页，停止其余各页 */
	private void playCurrentPageOnly() {
		// Matches pages by indexOf against the current index, so only the visible page plays and
		// every other page has its player stopped.
		int currentItem = pager.getCurrentItem();
		for (EbookPageView view : pagerAdapter.getItems()) {
			if (pagerAdapter.getItems().indexOf(view) == currentItem) {
				view.play();
				continue;
			}
			view.stopPlayer();
		}
	}

	/** 当前页正在播放时暂停 */
	final void pauseCurrentPage() {
		int currentItem = pager.getCurrentItem();
		EbookPageView view = pagerAdapter.getItems().get(currentItem);
		// Pauses only when the visible page is playing. Idle or already paused pages are left
		// alone.
		if (currentPlayState().equals(com.obdetia.combination.ui.PlayState2.PLAYING)) {
			view.pause();
		}
	}

	/** 是否处于前台 */
	boolean resumed;

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh Handler runs ScoreRefreshRunnable2 after 500 ms on every resume.
		ScoreRefreshRunnable2 scoreRefreshThread = new ScoreRefreshRunnable2(
				this);
		new Handler().postDelayed(scoreRefreshThread, 500);
		resumed = true;
		// Returning from a share in record or homework mode rebuilds the after-recording screen.
		// The overlay and console are shown, record and stop are disabled, and play, re-record,
		// send and share are enabled. Playback timing is reloaded from the saved record time.
		if (AppConstants.isLocked && (recordOnly || isHomework)) {
			rereadButton.setVisibility(View.GONE);
			autoplayButton.setVisibility(View.GONE);
			closeButton.setVisibility(View.GONE);
			titleBar.setVisibility(View.VISIBLE);
			buttonsLinear.setVisibility(View.VISIBLE);
			grayBgView.setVisibility(View.VISIBLE);
			closeBottomButton.setVisibility(View.VISIBLE);
			rereadAllImage.setVisibility(View.VISIBLE);
			// The next image shows in record-only mode outside homework. Otherwise it shows only
			// when the book has a quiz file and this is not homework.
			if (recordOnly) {
				if (!isHomework) {
					nextImage.setVisibility(View.VISIBLE);
				} else {
					nextImage.setVisibility(View.GONE);
				}
			} else {
				if (!TextUtils.isEmpty(galleryItem.getQuizxmlfile())
						&& !isHomework) {
					nextImage.setVisibility(View.VISIBLE);
				} else {
					nextImage.setVisibility(View.GONE);
				}
			}
			savedPosition = 0;
			recordButton.setEnabled(false);
			stopButton.setEnabled(false);
			playButton.setBackgroundResource(R.drawable.selector_voice_play);
			playButton.setEnabled(true);
			newButton.setEnabled(true);
			sendButton.setEnabled(true);
			shareButton.setEnabled(true);

			timeText.setText(" 00:00");
			recordDir = FileUtils.getCacheDirPath(this, "myvoice");
			recordFileName = getUserKey() + "_" + bookId;
			recordFile = new File(recordDir, recordFileName);
			AppPrefs prefs = AppPrefs.getInstance();
			lastPosition = prefs.getRecordTime();
			if (!AppConstants.isLocked) {
				loadEbookList();
			}
		}
	}

	/** 点击事件 */
	@Override
	public void onClick(View v) {
		// Tapping the title holder toggles play and pause of the visible page and relabels it. An
		// idle page ignores the tap, so the label keeps its last text.
		if (v == getTitleBar2().getView()) {
			int currentIndex = pager.getCurrentItem();
			EbookPageView currentView = pagerAdapter.getItems()
					.get(currentIndex);
			com.obdetia.combination.ui.PlayState2 state = currentPlayState();

			if (state.equals(com.obdetia.combination.ui.PlayState2.IDLE)) {
				return;
			}
			if (state.equals(com.obdetia.combination.ui.PlayState2.PLAYING)) {
				currentView.pause();
				((TextView) (getTitleBar2().getView())).setText("播放");
			} else {
				currentView.play();
				((TextView) (getTitleBar2().getView())).setText("暂停");
			}
		} else if (v == rereadButton) {
			playCurrent();
		} else if (v == autoplayButton) {
			// 开始/退出自动播放
			if (autoPlaying) {
				autoPlaying = false;
				autoplayButton.setBackgroundResource(R.drawable.ebook_do_autoplay);
			} else {
				playCurrent();
				autoPlaying = true;
				autoplayButton.setBackgroundResource(R.drawable.ebook_in_autoplay);
			}
		} else if (v == rereadAllImage) {// 重新录制
			// Re-record from the end overlay reuses every reset step of the console's
			// new-recording button.
			newButton.performClick();
		} else if (v == nextImage) {
			// Record-only mode outside homework awards 50 points on the nickname total and shows
			// the score dialog. In homework mode it uploads the take instead, and the code 61
			// reply continues the flow.
			if (recordOnly) {
				if (!isHomework) {
					gainPoints = 50;
					if (App.getInstance().getComponent().getSettings() != null
							&& !AppUtils.isBlankOrNull(App.getInstance()
									.getComponent().getSettings().getNickname())) {
						totalPoints = Integer.parseInt(App.getInstance()
								.getComponent().getSettings().getNickname());
						totalPoints += gainPoints;
						App.getInstance().getComponent().getSettings()
								.setNickname(totalPoints + "");
						App.getInstance().getComponent()
								.setSettings(App.getInstance().getComponent().getSettings());
					} else {
						totalPoints = gainPoints;
					}
					showScoreDialog(true);
				} else {
					if(ApiService.isNetworkAvailable(this)){
						// The upload needs a non-blank address, a recording on disk and a network
						// connection. Each failed check shows a toast, and nothing is sent.
						if (AppUtils.isBlankOrNull(uploadUrl)) {
							ToastUtil.showToast(this, "服务器异常,请稍后重试");
							return;
						}
						if (!recordFile.exists()) {
							ToastUtil.showToast(this, "录制文件异常,请重新录制");
							return;
						}
						Map<String, File> files = new HashMap<String, File>();
						files.put(recordFile.getName(), recordFile);
						showProgress("文件上传中...");
						ApiService.getInstance().uploadFiles(uploadUrl, files,
								getHandler());
					}else{
						ToastUtil.showToast(this, R.string.nonet);
					}
				}
			} else {
				// In reading mode a hidden title bar means no recording has started yet. This
				// switches to the recording layout, resolves the userKey_bookId file, shows the
				// speaker only if an earlier take exists, sets justRecord and goes back to page 0.
				if (titleBar.getVisibility() == View.GONE) {// 开始录制并保存录音
					grayBgView.setVisibility(View.GONE);
					closeBottomButton.setVisibility(View.GONE);
					rereadAllImage.setVisibility(View.INVISIBLE);
					nextImage.setVisibility(View.INVISIBLE);
					titleBar.setVisibility(View.VISIBLE);
					buttonsLayout.setVisibility(View.VISIBLE);
					menuToggleView.setVisibility(View.VISIBLE);
					autoplayButton.setVisibility(View.GONE);
					rereadButton.setVisibility(View.GONE);
					closeButton.setVisibility(View.GONE);
					recordFileName = getUserKey() + "_" + bookId;
					recordDir = FileUtils.getCacheDirPath(this, "myvoice");
					recordFile = new File(recordDir, recordFileName);
					if (recordFile.exists()) {
						hasSavedRecord = true;
						speakerView.setVisibility(View.VISIBLE);
					} else {
						hasSavedRecord = false;
						speakerView.setVisibility(View.GONE);
					}
					justRecord = true;
					playFirstPage();
				} else {
					// After recording, the next step either returns RESULT_OK to the course or
					// loads the book's quiz through ItemListFetcher. A book without a quiz file
					// only gets a toast.
					grayBgView.setVisibility(View.GONE);
					closeBottomButton.setVisibility(View.GONE);
					rereadAllImage.setVisibility(View.INVISIBLE);
					nextImage.setVisibility(View.INVISIBLE);

					if (fromCourse) {
						setResult(RESULT_OK);
						finish();
					} else {
						String quizxmlfile = galleryItem.getQuizxmlfile();
						if (TextUtils.isEmpty(quizxmlfile)) {
							showToast("无练习");
						} else {
							showProgress("正在加载练习，请稍候...");
							ItemListFetcher.loadItems(bookId, quizxmlfile,
									new ExerciseLoadCallback2(this),
									fromCourse);
						}
					}
				}
			}
		} else if (v == closeButton) {
			// Pending 1001 and 1002 messages drive the score animation and are removed so they
			// don't fire after the activity finishes.
			uiHandler.removeMessages(1001);
			waitHandler.removeMessages(1002);
			// 已经录制过一次并没有保存（未录制视为假）
			if (isHomework && (!uploaded && rereading || recording)) {
				showPopup();
			} else {
				// Pages are recycled and the console reset before finish, so the players and
				// recorder stop even if onDestroy runs later.
				for (EbookPageView page : pagerAdapter.getItems()) {
					page.recycle();
				}
				resetButtons();
				finish();
			}
		} else if (v == closeBottomButton) {
			// 已经录制过一次并没有保存（未录制视为假）
			if (isHomework && (!uploaded && rereading || recording)) {
				showPopup();
			} else {
				for (EbookPageView page : pagerAdapter.getItems()) {
					page.recycle();
				}
				resetButtons();
				finish();
			}
		} else if (v == recordButton) {// 点击录音按钮
			// Buttons flip before recording starts and flip back if Mp3Recorder.start throws. The
			// recording goes straight to userKey_bookId, replacing any earlier take of this book.
			recordButton.setEnabled(false);
			stopButton.setEnabled(true);
			recording = true;
			recordDir = FileUtils.getCacheDirPath(this, "myvoice");
			recordFileName = getUserKey() + "_" + bookId;
			String tempFileName = recordFileName;
			if (!AppUtils.isBlankOrNull(recordDir)) {
				try {
					mp3Recorder.start(recordDir, tempFileName);
					// The first poll runs after 300 ms and the elapsed-time ticker after 1 s.
					// resetRecording removes both.
					handler.postDelayed(recordRunnable, 300);
					handler.postDelayed(updateRunnable, 1000);
				} catch (Exception e) {
					e.printStackTrace();
					recording = false;
					recordButton.setEnabled(true);
					stopButton.setEnabled(false);
				}
			}
		} else if (v == stopButton) { // 点击录音停止按钮
			// Stopping shows the end overlay and the after-recording button set. The next image
			// follows the same rules as onResume, except that record-only mode always shows it, in
			// homework too.
			grayBgView.setVisibility(View.VISIBLE);
			closeBottomButton.setVisibility(View.VISIBLE);
			rereadAllImage.setVisibility(View.VISIBLE);
			if (recordOnly) {
				nextImage.setVisibility(View.VISIBLE);
			} else {
				if (!TextUtils.isEmpty(galleryItem.getQuizxmlfile())
						&& !isHomework) {
					nextImage.setVisibility(View.VISIBLE);
				} else {
					nextImage.setVisibility(View.GONE);
				}
			}
			savedPosition = 0;
			recordButton.setEnabled(false);
			stopButton.setEnabled(false);
			playButton.setBackgroundResource(R.drawable.selector_voice_play);
			playButton.setEnabled(true);
			newButton.setEnabled(true);
			sendButton.setEnabled(true);
			shareButton.setEnabled(true);
			if (playState != PlayState2.IDLE) {
				stopMediaPlayer();
			}
			// Only an active recording marks a finished take (rereading) and is shut down.
			// Pressing stop while only playing back just resets the player.
			if (recording) {
				rereading = true;
				resetRecording();
			}
			timeText.setText(" 00:00");
			hasSavedRecord = true;
			// A non-zero extra_id replaces bookId as the keyword recorded for this book.
			if (extraId != 0) {
				addSearchKeyword(extraId + "");
			} else {
				addSearchKeyword(bookId);
			}
			// With a network connection, one audio record for this book, with an empty audio file
			// name, is sent. The reply arrives as code 32.
			if(ApiService.isNetworkAvailable(this)){
				//保存录音记录
				ArrayList<UserAudioRecordItem> items = new ArrayList<UserAudioRecordItem>();
				UserAudioRecordItem item = new UserAudioRecordItem();
				item.setBookId(bookId);
				item.setBookType("1");
				item.setAudioFile("");
				item.setUserName(getUserKey());
				items.add(item);
				ApiService.getInstance().saveAudioRecord(items, getHandler());
			}

		} else if (v == playButton) {// 播放录音
			stopButton.setEnabled(true);
			// Playback is a three-state toggle. IDLE starts the recorded file through
			// AutoStartRunnable after 300 ms. PLAYING pauses and keeps the position in
			// milliseconds. PAUSE resumes, seeks back to that position and restarts the progress
			// ticker.
			if (playState == PlayState2.IDLE) {
				playButton
						.setBackgroundResource(R.drawable.selector_voice_pause_green);
				playFile = recordFile;
				AutoStartRunnable autoStart = new AutoStartRunnable(this);
				new Handler().postDelayed(autoStart, 300);
			} else if (playState == PlayState2.PLAYING) {
				playState = PlayState2.PAUSE;
				playButton.setBackgroundResource(R.drawable.selector_voice_play);
				if (player != null && player.isPlaying()) {
					pausePosition = player.getCurrentPosition();
					player.pause();
				}
			} else if (playState == PlayState2.PAUSE) {
				if (player != null) {
					playState = PlayState2.PLAYING;
					player.start();
					player.seekTo(pausePosition);
					handler.postDelayed(progressRunnable, 1000);
					playButton
							.setBackgroundResource(R.drawable.selector_voice_pause_green);
				}
			}
		} else if (v == newButton) {// 重新录制
			// Returns the console to ready-to-record. It clears the upload result so the next send
			// or share uploads again, stops playback and goes back to the first page so the reader
			// can follow along.
			savedPosition = 0;
			timeText.setText(" 00:00");
			recordButton.setEnabled(true);
			stopButton.setEnabled(false);
			playButton.setBackgroundResource(R.drawable.selector_voice_play);
			playButton.setEnabled(false);
			newButton.setEnabled(false);
			sendButton.setEnabled(false);
			shareButton.setEnabled(false);
			rereading = false;
			uploaded = false;
			uploadResult = "";
			grayBgView.setVisibility(View.GONE);
			closeBottomButton.setVisibility(View.GONE);
			rereadAllImage.setVisibility(View.GONE);
			nextImage.setVisibility(View.GONE);
			stopMediaPlayer();
			playFirstPage();
		} else if (v == menuToggleView) {
			// Hiding the console also closes the share bar first, so the bar never stays open over
			// an empty console.
			if (buttonsLinear.getVisibility() == View.VISIBLE) {
				if (shareLayout.getVisibility() == View.VISIBLE) {
					shareLayout.setVisibility(View.GONE);
				}
				buttonsLinear.startAnimation(slideOutAnim);
			} else {
				buttonsLinear.setVisibility(View.VISIBLE);
				buttonsLinear.startAnimation(slideInAnim);
			}
		} else if (v == sendButton) {// 点击发送按钮，上传录音文件
			// Outside homework, the take is already on disk, so send only sets uploaded. Later
			// share taps then skip the upload and request a link with the current uploadResult.
			if (!isHomework) {
				uploaded = true;
				ToastUtil.showToast(this, "已保存录音至本地");
			} else {
				// Clearing uploadPending makes the code 61 reply save homework rather than request
				// a share link.
				uploadPending = false;
				if(ApiService.isNetworkAvailable(this)){
					if (AppUtils.isBlankOrNull(uploadUrl)) {
						ToastUtil.showToast(this, "服务器异常,请稍后重试");
						return;
					}
					if (!recordFile.exists()) {
						ToastUtil.showToast(this, "录制文件异常,请重新录制");
						return;
					}
					Map<String, File> files = new HashMap<String, File>();
					files.put(recordFile.getName(), recordFile);
					showProgress("文件上传中...");
					ApiService.getInstance().uploadFiles(uploadUrl, files,
							getHandler());
				}else{
					ToastUtil.showToast(this, R.string.nonet);
				}
			}
		} else if (v == qqShareView) {// 点击QQ分享按钮
			shareLayout.setVisibility(View.GONE);
			// Each share button records its platform in shareType. If the take is not uploaded
			// yet, it uploads first with uploadPending set, so the code 61 reply requests the
			// link. Otherwise it requests the link now, and the code 64 reply starts the share.
			shareType = AppConstants.modeOne;
			if (!uploaded) {
				uploadPending = true;
				uploadRecording();
			} else {
				if(ApiService.isNetworkAvailable(this)){
					ApiService
							.getInstance()
							.shareUserAudio(getUserKey(), bookId, "1",
									uploadResult, getHandler());
				}else{
					ToastUtil.showToast(this, R.string.nonet);
				}
			}
		} else if (v == weixinShareView) {// 点击微信分享按钮
			shareLayout.setVisibility(View.GONE);
			shareType = AppConstants.modeTwo;
			if (!uploaded) {
				uploadPending = true;
				uploadRecording();
			} else {
				if(ApiService.isNetworkAvailable(this)){
					ApiService
							.getInstance()
							.shareUserAudio(getUserKey(), bookId, "1",
									uploadResult, getHandler());
				}else{
					ToastUtil.showToast(this, R.string.nonet);
				}
			}
		} else if (v == sinaShareView) {// 点击微博分享按钮
			shareLayout.setVisibility(View.GONE);
			shareType = AppConstants.modeThree;
			if (!uploaded) {
				uploadPending = true;
				uploadRecording();
			} else {
				if(ApiService.isNetworkAvailable(this)){
					ApiService
							.getInstance()
							.shareUserAudio(getUserKey(), bookId, "1",
									uploadResult, getHandler());
				}else{
					ToastUtil.showToast(this, R.string.nonet);
				}
			}
		} else if (v == shareButton) {// 点击分享按钮
			if (shareLayout.getVisibility() == View.VISIBLE) {
				shareLayout.setVisibility(View.GONE);
			} else {
				shareLayout.setVisibility(View.VISIBLE);
			}
		} else if (v == speakerView) {// 点击听录音按钮
			// The speaker plays the saved take through its own speakerPlayer, separate from the
			// console player. Any existing speaker player is released first. A tap while PLAYING
			// therefore stops the sound and returns to IDLE, and a tap while IDLE starts again.
			playFile = recordFile;
			if (speakerPlayer != null) {
				try {
					speakerPlayer.stop();
					speakerPlayer.release();
				} catch (Exception e) {
				} finally {
					speakerPlayer = null;
				}
			}
			if (speakerState == PlayState2.IDLE) {
				speakerView
						.setBackgroundResource(R.drawable.icon_loudspeaker_inplay);
				speakerPlayer = new MediaPlayer();
				try {
					speakerPlayer.setDataSource(playFile.getAbsolutePath());
					speakerPlayer.prepare();
				} catch (Exception e) {
					e.printStackTrace();
					speakerView
							.setBackgroundResource(R.drawable.icon_loudspeaker_normal);
					return;
				}
				speakerPlayer.start();
				speakerState = PlayState2.PLAYING;
				// speakerState is set to PLAYING before the listener is attached.
				// PlaybackCompletionListener2 gets this activity so it can reset speakerState and
				// the icon when the file ends.
				speakerPlayer.setOnCompletionListener(new PlaybackCompletionListener2(this));
			} else {
				speakerState = PlayState2.IDLE;
				speakerView
						.setBackgroundResource(R.drawable.icon_loudspeaker_normal);
			}
		}
	}

	/** 音量颜色工具函数：音量越大，点亮的音量条越多 */
	final void updateVolumeIcons(double volumeLevel) {
		// Each _k is the level minus a threshold, and n is how many thresholds from 20 upward the
		// level reaches, in 2-unit steps. For example, 25.3 reaches 20, 22 and 24 but not 26, so n
		// is 3. Anything below 20 gives 0, and 36 or more gives 9.
		double _20 = volumeLevel - 20.0;
		double _22 = volumeLevel - 22.0;
		double _24 = volumeLevel - 24.0;
		double _26 = volumeLevel - 26.0;
		double _28 = volumeLevel - 28.0;
		double _30 = volumeLevel - 30.0;
		double _32 = volumeLevel - 32.0;
		double _34 = volumeLevel - 34.0;
		double _36 = volumeLevel - 36.0;
		double n = 0.0;
		if (!(_20 < 0.0)) {
			if (_22 < 0.0) {
				// 20.0~22.0
				n = 1.0;
			} else if (_24 < 0.0) {
				// 22.0~24.0
				n = 2.0;
			} else if (_26 < 0.0) {
				// 24.0~26.0
				n = 3.0;
			} else if (_28 < 0.0) {
				// 26.0~28.0
				n = 4.0;
			} else if (_30 < 0.0) {
				// 28.0~30.0
				n = 5.0;
			} else if (_32 < 0.0) {
				// 30.0~32.0
				n = 6.0;
			} else if (_34 < 0.0) {
				// 32.0~34.0
				n = 7.0;
			} else if (_36 < 0.0) {
				// 34.0~36.0
				n = 8.0;
			} else {
				// 36.0~高
				n = 9.0;
			}
		}
		// Case n fills the first n bars in order: green, green, yellow, yellow, orange, orange,
		// then four red. Case 8 fills eight bars, and the default, reached only by 9, fills all
		// ten. resetRecording passes 0.0 to draw the empty meter.
		switch ((int) n) {
		case 0:// 低于20.0
			voiceBar1.setImageResource(R.drawable.icon_voice_green);
			voiceBar2.setImageResource(R.drawable.icon_voice_green);
			voiceBar3.setImageResource(R.drawable.icon_voice_yellow);
			voiceBar4.setImageResource(R.drawable.icon_voice_yellow);
			voiceBar5.setImageResource(R.drawable.icon_voice_orange);
			voiceBar6.setImageResource(R.drawable.icon_voice_orange);
			voiceBar7.setImageResource(R.drawable.icon_voice_red);
			voiceBar8.setImageResource(R.drawable.icon_voice_red);
			voiceBar9.setImageResource(R.drawable.icon_voice_red);
			voiceBar10.setImageResource(R.drawable.icon_voice_red);
			break;
		case 1:
			voiceBar1.setImageResource(R.drawable.icon_voice_green_fill);
			voiceBar2.setImageResource(R.drawable.icon_voice_green);
			voiceBar3.setImageResource(R.drawable.icon_voice_yellow);
			voiceBar4.setImageResource(R.drawable.icon_voice_yellow);
			voiceBar5.setImageResource(R.drawable.icon_voice_orange);
			voiceBar6.setImageResource(R.drawable.icon_voice_orange);
			voiceBar7.setImageResource(R.drawable.icon_voice_red);
			voiceBar8.setImageResource(R.drawable.icon_voice_red);
			voiceBar9.setImageResource(R.drawable.icon_voice_red);
			voiceBar10.setImageResource(R.drawable.icon_voice_red);
			break;
		case 2:
			voiceBar1.setImageResource(R.drawable.icon_voice_green_fill);
			voiceBar2.setImageResource(R.drawable.icon_voice_green_fill);
			voiceBar3.setImageResource(R.drawable.icon_voice_yellow);
			voiceBar4.setImageResource(R.drawable.icon_voice_yellow);
			voiceBar5.setImageResource(R.drawable.icon_voice_orange);
			voiceBar6.setImageResource(R.drawable.icon_voice_orange);
			voiceBar7.setImageResource(R.drawable.icon_voice_red);
			voiceBar8.setImageResource(R.drawable.icon_voice_red);
			voiceBar9.setImageResource(R.drawable.icon_voice_red);
			voiceBar10.setImageResource(R.drawable.icon_voice_red);
			break;
		case 3:
			voiceBar1.setImageResource(R.drawable.icon_voice_green_fill);
			voiceBar2.setImageResource(R.drawable.icon_voice_green_fill);
			voiceBar3.setImageResource(R.drawable.icon_voice_yellow_fill);
			voiceBar4.setImageResource(R.drawable.icon_voice_yellow);
			voiceBar5.setImageResource(R.drawable.icon_voice_orange);
			voiceBar6.setImageResource(R.drawable.icon_voice_orange);
			voiceBar7.setImageResource(R.drawable.icon_voice_red);
			voiceBar8.setImageResource(R.drawable.icon_voice_red);
			voiceBar9.setImageResource(R.drawable.icon_voice_red);
			voiceBar10.setImageResource(R.drawable.icon_voice_red);
			break;
		case 4:
			voiceBar1.setImageResource(R.drawable.icon_voice_green_fill);
			voiceBar2.setImageResource(R.drawable.icon_voice_green_fill);
			voiceBar3.setImageResource(R.drawable.icon_voice_yellow_fill);
			voiceBar4.setImageResource(R.drawable.icon_voice_yellow_fill);
			voiceBar5.setImageResource(R.drawable.icon_voice_orange);
			voiceBar6.setImageResource(R.drawable.icon_voice_orange);
			voiceBar7.setImageResource(R.drawable.icon_voice_red);
			voiceBar8.setImageResource(R.drawable.icon_voice_red);
			voiceBar9.setImageResource(R.drawable.icon_voice_red);
			voiceBar10.setImageResource(R.drawable.icon_voice_red);
			break;
		case 5:
			voiceBar1.setImageResource(R.drawable.icon_voice_green_fill);
			voiceBar2.setImageResource(R.drawable.icon_voice_green_fill);
			voiceBar3.setImageResource(R.drawable.icon_voice_yellow_fill);
			voiceBar4.setImageResource(R.drawable.icon_voice_yellow_fill);
			voiceBar5.setImageResource(R.drawable.icon_voice_orange_fill);
			voiceBar6.setImageResource(R.drawable.icon_voice_orange);
			voiceBar7.setImageResource(R.drawable.icon_voice_red);
			voiceBar8.setImageResource(R.drawable.icon_voice_red);
			voiceBar9.setImageResource(R.drawable.icon_voice_red);
			voiceBar10.setImageResource(R.drawable.icon_voice_red);
			break;
		case 6:
			voiceBar1.setImageResource(R.drawable.icon_voice_green_fill);
			voiceBar2.setImageResource(R.drawable.icon_voice_green_fill);
			voiceBar3.setImageResource(R.drawable.icon_voice_yellow_fill);
			voiceBar4.setImageResource(R.drawable.icon_voice_yellow_fill);
			voiceBar5.setImageResource(R.drawable.icon_voice_orange_fill);
			voiceBar6.setImageResource(R.drawable.icon_voice_orange_fill);
			voiceBar7.setImageResource(R.drawable.icon_voice_red);
			voiceBar8.setImageResource(R.drawable.icon_voice_red);
			voiceBar9.setImageResource(R.drawable.icon_voice_red);
			voiceBar10.setImageResource(R.drawable.icon_voice_red);
			break;
		case 7:
			voiceBar1.setImageResource(R.drawable.icon_voice_green_fill);
			voiceBar2.setImageResource(R.drawable.icon_voice_green_fill);
			voiceBar3.setImageResource(R.drawable.icon_voice_yellow_fill);
			voiceBar4.setImageResource(R.drawable.icon_voice_yellow_fill);
			voiceBar5.setImageResource(R.drawable.icon_voice_orange_fill);
			voiceBar6.setImageResource(R.drawable.icon_voice_orange_fill);
			voiceBar7.setImageResource(R.drawable.icon_voice_red_fill);
			voiceBar8.setImageResource(R.drawable.icon_voice_red);
			voiceBar9.setImageResource(R.drawable.icon_voice_red);
			voiceBar10.setImageResource(R.drawable.icon_voice_red);
			break;
		case 8:
			voiceBar1.setImageResource(R.drawable.icon_voice_green_fill);
			voiceBar2.setImageResource(R.drawable.icon_voice_green_fill);
			voiceBar3.setImageResource(R.drawable.icon_voice_yellow_fill);
			voiceBar4.setImageResource(R.drawable.icon_voice_yellow_fill);
			voiceBar5.setImageResource(R.drawable.icon_voice_orange_fill);
			voiceBar6.setImageResource(R.drawable.icon_voice_orange_fill);
			voiceBar7.setImageResource(R.drawable.icon_voice_red_fill);
			voiceBar8.setImageResource(R.drawable.icon_voice_red_fill);
			voiceBar9.setImageResource(R.drawable.icon_voice_red);
			voiceBar10.setImageResource(R.drawable.icon_voice_red);
			break;

		default:
			voiceBar1.setImageResource(R.drawable.icon_voice_green_fill);
			voiceBar2.setImageResource(R.drawable.icon_voice_green_fill);
			voiceBar3.setImageResource(R.drawable.icon_voice_yellow_fill);
			voiceBar4.setImageResource(R.drawable.icon_voice_yellow_fill);
			voiceBar5.setImageResource(R.drawable.icon_voice_orange_fill);
			voiceBar6.setImageResource(R.drawable.icon_voice_orange_fill);
			voiceBar7.setImageResource(R.drawable.icon_voice_red_fill);
			voiceBar8.setImageResource(R.drawable.icon_voice_red_fill);
			voiceBar9.setImageResource(R.drawable.icon_voice_red_fill);
			voiceBar10.setImageResource(R.drawable.icon_voice_red_fill);
			break;
		}
	}

	@Override
	public final void onVolume(double volume) {// 音量类中的回调方法
		// Only stores the latest level. Nothing is drawn here, so the bars change only when
		// updateVolumeIcons is called.
		this.volume = volume;
	}

	/** 注册微信 */
	private IWXAPI wxApi;

	/**
	 * Posted 300 ms after recording starts and removed in resetRecording.
	 */
	Runnable recordRunnable = new EbookProgressPoller(this);

	/** mp3录制时的音量 **/
	double volume = 0;

	/**
	 * Posted 1 s after recording starts and removed in resetRecording along with recordRunnable.
	 */
	Runnable updateRunnable = new EbookElapsedTicker(this);

	/** 录音播放器 **/
	MediaPlayer player, speakerPlayer;

	/** 是否开始录音 **/
	boolean recording = false;

	/** 录音文件名 **/
	private String recordFileName = "";

	/** 进度线程 **/
	Runnable progressRunnable = new EbookCountdownTicker(this);

	/** 录音计时 */
	int timerA = 0, timerB = 0, timerC = 0, timerD = 0, timerE = 0;

	/** 录音试听状态 **/
	PlayState2 playState = PlayState2.IDLE;
	PlayState2 speakerState = PlayState2.IDLE;

	/** 播放录音文件 **/
	File playFile;

	/** 暂停时的播放位置 */
	private int pausePosition = 0;

	private String unusedText = "";

	/** 录音文件上传地址 */
	private String uploadUrl = "";

	/** 控制台滑入/滑出动画 */
	Animation slideInAnim, slideOutAnim;

	/** 录音时长 */
	private int lastPosition = 0;

	/** 自定义标题占位符 */
	private String firstItemId = "";

	/** 是否是录音模式 **/
	boolean justRecord = false;

	/** 是否是听力模式 */
	boolean justListen = false;

	/** 是否是纯粹录音模式 */
	boolean recordOnly = false;
	/* 是否是作业模式 */
	boolean isHomework = false;

	/**
	 * Sent with the saveUserHomework request and used as the bookmark for type 2 homework.
	 */
	String homeworkId = "";
	/** 是否已保存阅读记录 */
	boolean hasRecorded = false;
	/** 此次作业的类型 **/
	private int homeworkType = 0;

	/** 是否保存了录音文件 **/
	private boolean hasSavedRecord = false;

	/** 上传录音文件返回 */
	String uploadResult = "";

	/** 是否上传成功 */
	boolean uploaded = false;

	/** 是否进行了重录 */
	boolean rereading = false;

	/** 分享类型 */
	int shareType = 0;

	/** 上传完成后继续分享 */
	boolean uploadPending = false;

	/** 录音文件分享链接 */
	private String shareUrl = "";
	private String rate = "";// 排名
	/**
	 * totalPoints is the running total kept in the settings nickname. gainPoints is this award,
	 * always 50 where it is set here.
	 */
	int totalPoints = 0, gainPoints = 0;// 总分，获得的分数
	private String level = "";// 年级
	/** 上传回调分发，0代表发送作业 */
	int requestType = -1;
	/**
	 * uiHandler takes message 1001 and waitHandler message 1002. showScoreDialog starts both, and
	 * closing or destroying the activity removes them.
	 */
	Handler uiHandler = new EbookPlayerHandler(RazEbookPlayerActivity.this);
	PlatformActionListener shareListener = new ShareCallback(
			RazEbookPlayerActivity.this);
	Handler waitHandler = new ScrollProgressHandler(RazEbookPlayerActivity.this);

	@Override
	protected void onPause() {
		// Leaving the foreground reuses the click paths. A playing take is paused through the play
		// button's PLAYING branch, and an active recording is stopped through the stop button,
		// which also shows the overlay and sends the audio record.
		dismissScoreDialog();
		if (playState == PlayState2.PLAYING)// 有播放音频时
		{
			playButton.performClick();
		}
		if (recording) {
			stopButton.performClick();
		}
		resumed = false;
		// The speaker player is released outright rather than paused, so returning needs a new
		// tap.
		if (speakerState == PlayState2.PLAYING)// 有播放音频时
		{
			if (speakerPlayer != null) {
				try {
					speakerPlayer.stop();
					speakerPlayer.release();
				} catch (Exception e) {
				} finally {
					speakerPlayer = null;
				}
			}
			speakerState = PlayState2.IDLE;
			speakerView.setBackgroundResource(R.drawable.icon_loudspeaker_normal);
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Pending animation messages are removed and the score dialog dismissed first, so no
		// handler touches views after this point.
		uiHandler.removeMessages(1001);
		waitHandler.removeMessages(1002);
		dismissScoreDialog();
		resetButtons();
		if (speakerPlayer != null) {
			try {
				speakerPlayer.stop();
				speakerPlayer.release();
			} catch (Exception e) {
			} finally {
				speakerPlayer = null;
			}
		}
		// Every page is recycled and ClearCacheTask is run before super.onDestroy.
		for (EbookPageView page : pagerAdapter.getItems()) {
			page.recycle();
		}
		new ClearCacheTask(this).execute();
		super.onDestroy();
	}

	/** 按了返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 已经录制过一次并没有保存（未录制视为假）
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// This is the exact negation of the close-button test. Pages are recycled when not in
			// homework, or when nothing is recording and the last take was either uploaded or
			// never stopped. Otherwise the exit prompt is shown. super.onKeyDown runs only in the
			// first case.
			if (!isHomework || (uploaded || !rereading) && !recording) {
				for (EbookPageView page : pagerAdapter.getItems()) {
					page.recycle();
				}
				resetButtons();
			} else {
				showPopup();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 显示退出录制录音弹窗 */
	final void showPopup() {
		// One dialog is created lazily and reused. If it is already showing it is dismissed and
		// shown again.
		if (popupDialog == null) {
			popupDialog = new SaveHomeworkDialog(RazEbookPlayerActivity.this,
					dialogHandler);
		} else {
			if (popupDialog.isShowing()) {
				popupDialog.dismiss();
			}
		}
		popupDialog.show();
		// setLayout runs after show(). The size is 1162/1920 of the screen width (halfScreenWidth
		// doubled) and 585/1080 of the height: 1162 by 585 on a 1920 by 1080 screen.
		popupDialog
				.getWindow()
				.setLayout((halfScreenWidth * 2 * 1162) / 1920,
						(ScreenUtil.getScreenHeight() * 585) / 1080);
	}

	/** 退出弹窗的回调Handler */
	Handler dialogHandler = new ExitAndPlayHandler(RazEbookPlayerActivity.this);
	boolean playbackDone = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request code 1, result 1 returns to reading mode: recording off, recording controls
		// hidden, reading controls back, and page 0 replayed. Result 3 closes this activity as
		// well.
		if (requestCode == 1 && resultCode == 1) {// 课文练习完成回调
			grayBgView.setVisibility(View.GONE);
			closeBottomButton.setVisibility(View.GONE);
			rereadAllImage.setVisibility(View.INVISIBLE);
			nextImage.setVisibility(View.INVISIBLE);
			titleBar.setVisibility(View.GONE);
			justRecord = false;
			buttonsLayout.setVisibility(View.GONE);
			buttonsLinear.setVisibility(View.INVISIBLE);
			menuToggleView.setVisibility(View.GONE);
			closeButton.setVisibility(View.VISIBLE);
			rereadButton.setVisibility(View.VISIBLE);
			autoplayButton.setVisibility(View.VISIBLE);
			playFirstPage();
		} else if (requestCode == 1 && resultCode == 3) {
			finish();
		}
	}

	/** 开始播放录音 */
	protected final void startPlayback() {
		// With no file chosen, nothing starts and playState stays as it was.
		if (playFile == null) {
			return;
		}
		// Resuming from PAUSE reuses the existing player. Any other state releases the old player
		// and prepares a new one synchronously on the UI thread. A prepare failure releases it,
		// leaves player null and returns without changing playState.
		if (playState != PlayState2.PAUSE) { // new file
			// 设置播放文件mp3路径
			if (player != null) {
				try {
					player.stop();
					player.release();
				} catch (Exception e) {
				} finally {
					player = null;
				}
			}
			player = new MediaPlayer();
			try {
				player.setDataSource(playFile.getAbsolutePath());
				player.prepare();
			} catch (Exception e) {
				e.printStackTrace();
				player.release();
				player = null;
				return;
			}
		}
		player.start();
		// The countdown starts from the saved recording length, so the progress ticker can count
		// down from lastPosition.
		savedPosition = lastPosition;
		handler.postDelayed(progressRunnable, 1000);
		player.setOnCompletionListener(new AudioCompletionListener(
				RazEbookPlayerActivity.this));
		playState = PlayState2.PLAYING;
	}

	boolean isHomeworkFromXunfei=false;

	protected final void resetButtons() {
		// Ready-to-record state: record enabled and everything else disabled. Active playback and
		// recording are shut down too, so closing or destroying the activity leaves neither
		// running.
		recordButton.setEnabled(true);
		stopButton.setEnabled(false);
		playButton.setBackgroundResource(R.drawable.selector_voice_play);
		playButton.setEnabled(false);
		newButton.setEnabled(false);
		sendButton.setEnabled(false);
		shareButton.setEnabled(false);
		if (playState != PlayState2.IDLE) {
			stopMediaPlayer();
		}
		if (recording) {
			resetRecording();
		}
	}

	final void saveRecording() {
		// Marks a finished take without uploading it, so homework exit checks will prompt.
		rereading = true;
	}

	final void finishRecording() {
		// After-recording button set, matching the one stopButton applies.
		recordButton.setEnabled(false);
		stopButton.setEnabled(false);
		playButton.setEnabled(true);
		newButton.setEnabled(true);
		sendButton.setEnabled(true);
		shareButton.setEnabled(true);
	}

	final void onPointsChanged() {
		// Only updates an open dialog, so calls after the dialog is dismissed do nothing.
		if (scoreDialog != null && scoreDialog.isShowing()) {
			scoreDialog.setTotalNum(totalPoints);
		}
	}

	final void afterPointsChanged() {
		if (scoreDialog != null && scoreDialog.isShowing()) {
			scoreDialog.setCurrentNum(gainPoints);
		}
	}

	protected final void resetRecording() {
		// The meter is cleared and both recording runnables removed before the recorder stops, so
		// no poll or tick runs against a stopped recorder.
		updateVolumeIcons(0.0);
		handler.removeCallbacks(recordRunnable);
		handler.removeCallbacks(updateRunnable);
		timerA = timerB = timerC = timerD = 0;
		// timerE holds the elapsed count when recording stops. It becomes lastPosition and is
		// saved as the record time before being zeroed.
		lastPosition = timerE;
		AppPrefs prefs = AppPrefs.getInstance();
		prefs.setRecordTime(lastPosition);
		timerE = 0;
		try {
			if (false) {
				throw (IOException) null;
			}
			// After stopping, recordFile is rebuilt from the same directory and name so it points
			// at the finished take. An IOException is logged, and recording is still set to false
			// below.
			mp3Recorder.stop();
			// 重新建文件
			recordFile = new File(recordDir, recordFileName);
			String tmp = "录音文件路径：" + recordFile.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		}
		recording = false;
	}

	final void stopMediaPlayer() {
		// Any player is stopped and released, and player is always null afterwards. Errors are
		// logged, and playState returns to IDLE in every case.
		if (player != null) {
			try {
				player.stop();
				player.release();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				player = null;
			}
		}
		playState = PlayState2.IDLE;
	}

	final com.obdetia.combination.ui.PlayState2 currentPlayState() {
		// Reads the state of the page under the pager. The title tap and pauseCurrentPage both
		// rely on it.
		int currentIndex = pager.getCurrentItem();
		EbookPageView currentView = pagerAdapter.getItems().get(currentIndex);
		return currentView.getState();
	}

	/** 关闭评语框 */
	final void dismissScoreDialog() {
		// Nulls the field after dismissing, so the next showScoreDialog always builds a new dialog
		// with the current rate.
		if (scoreDialog != null && scoreDialog.isShowing()) {
			scoreDialog.dismiss();
			scoreDialog = null;
		}
	}

	/** 显示评语框 */
	final void showScoreDialog(boolean haveLoaded) {
		dismissScoreDialog();
		scoreDialog = new ShowResultDialog(RazEbookPlayerActivity.this,
				uiHandler, rate, true);
		scoreDialog.show();
		scoreDialog.getWindow().setLayout(ScreenUtil.getScreenWidth(),
				ScreenUtil.getScreenHeight());
		// The step delays spread the count-up over about 3 s. A total of 120 gives 3000/120 = 25
		// ms per step, and a total of 0 or 300 and more uses a fixed 50 ms. A gain of 50 gives 60
		// ms, and a gain of 0 gives 0.
		if (totalPoints - 300 < 0 && totalPoints != 0) {// 小于300但不为0
			stepDelayA = 3000 / totalPoints;
		} else {
			stepDelayA = 50;
		}
		if (gainPoints != 0) {// 获得积分不为0
			stepDelayB = 3000 / gainPoints;
		} else {
			stepDelayB = 0;
		}
		// haveLoaded true animates the numbers through messages 1001 and 1002. false writes the
		// final totals straight into the dialog.
		if (haveLoaded) {
			uiHandler.sendEmptyMessage(1001);
			waitHandler.sendEmptyMessage(1002);
		} else {
			scoreDialog.setTotalNum(totalPoints);
			scoreDialog.setCurrentNum(gainPoints);
		}
	}

	/**
	 * Same checks and request as the homework send path. Callers set uploadPending first, so the
	 * code 61 reply goes on to request a share link.
	 */
	private void uploadRecording() {// 分享时点击上传录音文件进行分享
		if(ApiService.isNetworkAvailable(this)){
			if (AppUtils.isBlankOrNull(uploadUrl)) {
				ToastUtil.showToast(this, "服务器异常,请稍后重试");
				return;
			}
			if (!recordFile.exists()) {
				ToastUtil.showToast(this, "录制文件异常,请重新录制");
				return;
			}
			Map<String, File> files = new HashMap<String, File>();
			files.put(recordFile.getName(), recordFile);
			showProgress("文件上传中...");
			ApiService.getInstance()
					.uploadFiles(uploadUrl, files, getHandler());
		}else{
			ToastUtil.showToast(this, R.string.nonet);
		}
	}

	Handler timerHandler = new ExitHandler(RazEbookPlayerActivity.this);

	Handler autoHandler = new EbookRefreshHandler(RazEbookPlayerActivity.this);
	private boolean autoPlaying = false;
	/**
	 * Field initializers run in declaration order, so this copies lastPosition's starting 0.
	 * startPlayback sets the real value later.
	 */
	int savedPosition = lastPosition;

	/**
	 * Set by showScoreDialog as per-step delays in milliseconds for the total and gained points.
	 */
	int stepDelayA = 0;
	int stepDelayB = 0;
	int counterA = 0;
	int counterB = 0;

}
