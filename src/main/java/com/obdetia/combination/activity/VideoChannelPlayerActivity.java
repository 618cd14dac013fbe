/*
 * Shows one channel video in landscape: its details, a cover image, like and share buttons, and a
 * paged comment list, and it launches a full-screen player for playback. onCreate parses the video
 * JSON from the intent extras, sizes the views as fractions of the screen, loads the cover from
 * local storage, and sends the first like-state and comment requests. Server replies return
 * through handleMessage, keyed by request code: 89 is the like state, 90 a like, 92 a share URL
 * and 86 a comment page. The paging fields page, pageSize and allLoaded are shared by the
 * scroll-edge callbacks, onActivityResult, loadComments and showComments. NatureService is bound
 * in onCreate and unbound in onDestroy.
 */
package com.obdetia.combination.activity;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.activity.subact.CommentaryActivity;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.response.AssessItem;
import com.obdetia.combination.response.AssessResponseBean;
import com.obdetia.combination.response.DianzanBean;
import com.obdetia.combination.response.ResponseBean;
import com.obdetia.combination.response.VideoItem;
import com.obdetia.combination.response.ViedoShareUrlBean;
import com.obdetia.combination.ui.ConfirmDownloadDialog;
import com.obdetia.combination.ui.LazyScrollView;
import com.obdetia.combination.ui.ScrollEdgeListener;
import com.obdetia.combination.util.ActivityLauncher;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.util.VideoPlayer;
import com.obdetia.combination.util.download.support.StorageUtils;
import com.obdetia.combination.util.mediaplayer.NatureService;
import com.obdetia.combination.util.mediaplayer.PlayerBinder;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The activity is itself the click listener for the back, play, reply, like and share views, and
 * the scroll view's edge listener, so both onClick and the edge callbacks tell sources apart by
 * identity.
 */
public class VideoChannelPlayerActivity extends BaseActivity implements
		View.OnClickListener, ScrollEdgeListener {

	private RelativeLayout playerArea;
	private RelativeLayout centerLayout;

	private ImageView replyIcon;
	private ImageView praiseIcon;

	private ImageView shareWxMomentsIcon;
	private ImageView shareWxIcon;

	private Button backButton;
	private ImageView shareQqIcon;

	RelativeLayout titleBar;// 标题布局
	LinearLayout leftLayout;// 左侧布局
	private RelativeLayout topLayout;// 上部

	private ImageView commentIcon;

	ImageView leftVideoImage;// 左侧播放图片
	ImageView videoPlayButton;// 播放按钮
	LinearLayout rightLayout;// 右侧
	FrameLayout videoFrame;// 左侧布局
	RelativeLayout relayLayout;// 视频信息说明的布局
	private TextView videoNameView;
	private TextView dateView;// 日期
	private TextView praiseCountView;// 点赞次数
	private TextView watchCountView;// 观看次数
	private TextView introductionView;// 简介

	// /////////////////////////////视频观看
	ImageView playButton;
	ImageView sizeButton;
	Button vswich1;
	Button vswich2;
	Button vswich3;
	private SurfaceView surfaceView;
	private SeekBar progressBar;// 进度条
	private LinearLayout processLayout;// 进度条布局

	/**
	 * Raw JSON from the "jsonvideo" extra; onCreate parses it into a VideoItem three separate
	 * times.
	 */
	private String videoJson;// 视频json数据
	int videoId;// 视频id
	/**
	 * One-based page number; onBottomReached increments it before each request and the reset paths
	 * set it back to 1.
	 */
	private int page = 1;// 分页加载数据
	private int pageSize = 10;// 分页加载每页数据量
	/**
	 * Set true by showComments once a page comes back empty; loadComments then sends nothing until
	 * a refresh resets it.
	 */
	private boolean allLoaded = false;// 标志位，是否最后一条了
	private LinearLayout assessList;
	private String commentType = "video";// 评论类型
	private LazyScrollView scrollView;
	private String videoFileName;// 视频名字
	/**
	 * Built in onCreate from the item's video file name and passed as "vdourl" to the full-screen
	 * player.
	 */
	String videoUrl;// 视频url
	String logoUrl;// 图片url
	String videoName;// 视频名字
	/**
	 * Filled by the code 92 reply before message 1002 is posted to the handler.
	 */
	String shareUrl;// 分享的url

	/**
	 * Updated from the code 89 and 90 replies; while it is 1, a like click only shows a toast and
	 * sends no request.
	 */
	private int praiseState = 0;// 0未点赞,1已点赞
	/**
	 * 播放器
	 */
	PlayerBinder mediaPlayerHelper;
	private IWXAPI weChatApi;
	/**
	 * Created on the first play click without wifi and reused on later clicks.
	 */
	ConfirmDownloadDialog shareMenuDialog;
	boolean unusedFlag = false;
	VideoPlayer videoPlayerHelper;
	/**
	 * Only read and cleared in onKeyUp here; while it is true, back restores the split layout
	 * instead of leaving.
	 */
	boolean fullScreen = false;

	/**
	 * Set to one of the AppConstants share modes just before the share-URL request and kept until
	 * the next share click.
	 */
	int shareType = 0;

	/**
	 * Bound with BIND_AUTO_CREATE in onCreate and released in onDestroy; the two calls must stay
	 * paired.
	 */
	private ServiceConnection serviceConnection = new VideoChannelPlayerServiceConnection(
			this);
	/**
	 * Receives 5007 on a play click and 1002 after a share URL arrives, and is passed to the
	 * download confirm dialog.
	 */
	Handler handler = new VideoChannelPlayerHandler(this);

	PlatformActionListener shareListener = new VideoChannelPlayerShareListener(
			this);

	@Override
	public final int getLayoutId() {
		return R.layout.videochannel_player;
	}

	@Override
	public final ItemViewHolder getTitleBar() {
		return null;
	}

	/**
	 * Each branch parses the JSON and acts only when isSuccess passes and the text is neither
	 * empty nor the literal "null". On failure, only resultCode -200 produces the network-error
	 * toast; other failures are silent.
	 */
	@Override
	public final void handleMessage(int code, String json) {
		super.handleMessage(code, json);
		switch (code) {
		// An isClicked of 1 shows the liked icon and sets the state to 1; any other value resets
		// both to unliked.
		case 89:// 判断是否点赞过
			DianzanBean diancaninbean = JsonUtil.fromJson(json,
					DianzanBean.class);
			if (isSuccess(diancaninbean) && !TextUtils.isEmpty(json)
					&& !"null".equals(json)) {
				if (diancaninbean.getIsClicked() == 1) {// 点赞过
					praiseIcon.setImageResource(R.drawable.video_hint);
					praiseState = 1;
				} else {
					praiseState = 0;
					praiseIcon.setImageResource(R.drawable.video_nonehint);
				}
			} else {
				if (diancaninbean != null
						&& diancaninbean.getResultCode() == -200) {
					// 网络异常
					ToastUtil.showToast(this, R.string.net_error);
				}
			}
			break;

		// dismissLoading closes the progress dialog opened by the like click. Result code 0 counts
		// as a successful like; anything else reverts to the unliked state.
		case 90:// 点赞
			dismissLoading();
			ResponseBean dianzanbean = JsonUtil.fromJson(json,
					ResponseBean.class);
			if (isSuccess(dianzanbean) && !TextUtils.isEmpty(json)
					&& !"null".equals(json)) {
				if (dianzanbean.getResultCode() == 0) {
					praiseIcon.setImageResource(R.drawable.video_hint);
					praiseState = 1;
					ToastUtil.showToast(this, "点赞");
				} else {
					praiseState = 0;
					praiseIcon.setImageResource(R.drawable.video_nonehint);
					ToastUtil.showToast(this, "点赞失败");
				}
			} else {
				if (dianzanbean != null
						&& dianzanbean.getResultCode() == -200) {
					// 网络异常
					ToastUtil.showToast(this, R.string.net_error);
				}
			}
			break;
		// shareUrl is stored before 1002 is sent, so the handler sees the new URL when it
		// processes the message.
		case 92:// 分享视频的Url
			ViedoShareUrlBean shareUrlBean = JsonUtil.fromJson(json,
					ViedoShareUrlBean.class);
			if (isSuccess(shareUrlBean) && !TextUtils.isEmpty(json)
					&& !"null".equals(json)) {
				shareUrl = shareUrlBean.getShareUrl();
				handler.sendEmptyMessage(1002);
			} else {
				if (shareUrlBean != null
						&& shareUrlBean.getResultCode() == -200) {
					// 网络异常
					ToastUtil.showToast(this, R.string.net_error);
				}
			}
			break;
		// One page of comments; showComments appends it to the list already on screen.
		case 86:// 评论列表
			AssessResponseBean assessbean = JsonUtil.fromJson(json,
					AssessResponseBean.class);
			if (isSuccess(assessbean) && !TextUtils.isEmpty(json)
					&& !"null".equals(json)) {
				showComments(assessbean);
			} else {
				if (assessbean != null
						&& assessbean.getResultCode() == -200) {
					// 网络异常
					ToastUtil.showToast(this, R.string.net_error);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * page is incremented even when allLoaded is true, so it keeps growing while no request goes
	 * out. For example, the first load uses page 1 and the first bottom hit asks for page 2.
	 */
	@Override
	public final void onBottomReached() {
		loadComments(++page, pageSize);
	}

	/**
	 * Works as a refresh. The list is cleared before reloading, so an empty first page can add the
	 * "no comments" placeholder again.
	 */
	@Override
	public final void onTopReached() {
		assessList.removeAllViews();
		page = 1;
		pageSize = 10;
		allLoaded = false;
		loadComments(page, pageSize);
	}

	/**
	 * Request code 1 matches the CommentaryActivity launch in onClick. Result code 2 from it
	 * triggers the same reset and reload as onTopReached, so a new comment appears.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == 2) {
			assessList.removeAllViews();
			page = 1;
			pageSize = 10;
			allLoaded = false;
			loadComments(page, pageSize);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			// The player is released before finishing; onKeyUp's exit path does the same.
			videoPlayerHelper.release();
			finish();
		} else if (v == replyIcon) {// 回复
			Intent newIntent = new Intent(getActivityContext(),
					CommentaryActivity.class);
			// The comment screen receives the type "video" and the id as a string. Request code 1
			// routes its result to onActivityResult.
			newIntent.putExtra("cmt_type", "video");
			newIntent.putExtra("cmt_type_id", String.valueOf(videoId));
			startActivityForResult(newIntent, 1);
		} else if (v == videoPlayButton) {// 播放按钮
			// Message 5007 is sent before the wifi check, so it goes out on every play click.
			handler.sendEmptyMessage(5007);
			boolean isWifiConntect = ApiService.isWifiConnected(this);
			// Without wifi and with AppConstants.isReady false, a confirm dialog is shown instead
			// of playback. Width is halfScreenWidth*2*1162/1920, so 960 gives 1162; height is
			// screenHeight*585/1080, so 1080 gives 585.
			if (!isWifiConntect && !AppConstants.isReady) {
				if (shareMenuDialog == null) {
					shareMenuDialog = new ConfirmDownloadDialog(this, handler);
					shareMenuDialog.show();
					shareMenuDialog
							.getWindow()
							.setLayout(
									halfScreenWidth * 2 * 1162 / 1920,
									ScreenUtil.getScreenHeight() * 585 / 1080);
				} else {
					// A dialog that is already visible is dismissed first, so each click shows it
					// afresh before setLayout resizes the window.
					if (shareMenuDialog.isShowing()) {
						shareMenuDialog.dismiss();
					}
					shareMenuDialog.show();
					shareMenuDialog
							.getWindow()
							.setLayout(
									halfScreenWidth * 2 * 1162 / 1920,
									ScreenUtil.getScreenHeight() * 585 / 1080);
				}
			} else {
				// Playback happens in VideoFullPlayerActivity with request code 3001, which
				// onActivityResult here does not handle. The view count is reported only when a
				// network is available.
				Bundle bundle = new Bundle();
				bundle.putString("vdourl", videoUrl);
				ActivityLauncher.startActivityWithExtrasForResult(this,
						VideoFullPlayerActivity.class, bundle, 3001);
				// 统计播放次数
				if (ApiService.isNetworkAvailable(this)) {
					ApiService.getInstance().addViewVideoCount(
							String.valueOf(videoId), getHandler());
				} else {
					ToastUtil.showToast(this, R.string.net_error);
				}
			}
		} else if (v == praiseIcon) {// 点赞
			// A known like blocks a second request locally. Otherwise the like is sent with the
			// user key, and the progress dialog stays up until the code 90 reply.
			if (praiseState == 1) {
				ToastUtil.showToast(this, "已点过赞");
			} else {
				// 点赞
				if (ApiService.isNetworkAvailable(this)) {
					showProgress("处理中...");
					ApiService.getInstance().addDianzanCount(this.getUserKey(),
							"video", String.valueOf(videoId), getHandler());
				} else {
					ToastUtil.showToast(this, R.string.net_error);
				}
			}
		} else if (v == shareQqIcon) {// qq
			// The three share branches differ only in the shareType they record. The share itself
			// waits for the code 92 reply carrying the URL.
			shareType = AppConstants.modeOne;
			if (ApiService.isNetworkAvailable(this)) {
				ApiService.getInstance().getShareVideoUrl(
						String.valueOf(videoId), getHandler());
			} else {
				ToastUtil.showToast(this, R.string.net_error);
			}
		} else if (v == shareWxIcon) {// 微信好友
			shareType = AppConstants.modeTwo;
			if (ApiService.isNetworkAvailable(this)) {
				ApiService.getInstance().getShareVideoUrl(
						String.valueOf(videoId), getHandler());
			} else {
				ToastUtil.showToast(this, R.string.net_error);
			}
		} else if (v == shareWxMomentsIcon) {// 朋友圈
			shareType = AppConstants.modeFive;
			if (ApiService.isNetworkAvailable(this)) {
				ApiService.getInstance().getShareVideoUrl(
						String.valueOf(videoId), getHandler());
			} else {
				ToastUtil.showToast(this, R.string.net_error);
			}

		}

	}

	/**
	 * Order matters: the service is bound and the WeChat API is registered with
	 * AppConstants.appKey before ShareSDK is initialised, and the video fields must be parsed
	 * before the like and comment requests use videoId.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent serviceIntent = new Intent(this, NatureService.class);
		bindService(serviceIntent, serviceConnection, Service.BIND_AUTO_CREATE);
		weChatApi = WXAPIFactory.createWXAPI(this, AppConstants.appKey);
		weChatApi.registerApp(AppConstants.appKey);
		ShareSDK.initSDK(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			videoJson = extras.getString("jsonvideo");
		}
		String message = "TRACE~~~~~~~~~~~~jsonvideo " + videoJson;
		VideoItem singleClassification = JsonUtil.fromJson(videoJson,
				VideoItem.class);
		videoFileName = singleClassification.getVideo();
		// The stream URL is a fixed channel path with the item's video file name appended.
		videoUrl = "http://video-host.example/video/channel/" + videoFileName;
		videoId = singleClassification.getId();
		videoName = singleClassification.getName();
		titleBar = (RelativeLayout) this.findViewById(R.id.titlebar);
		backButton = (Button) this.findViewById(R.id.leftback);
		backButton.setOnClickListener(VideoChannelPlayerActivity.this);
		leftLayout = (LinearLayout) this.findViewById(R.id.leftlayout);
		relayLayout = (RelativeLayout) this.findViewById(R.id.relay);

		videoNameView = (TextView) this.findViewById(R.id.videoname);
		dateView = (TextView) this.findViewById(R.id.videodatetv);
		praiseCountView = (TextView) this.findViewById(R.id.zantv);
		watchCountView = (TextView) this.findViewById(R.id.watchetv);
		introductionView = (TextView) this.findViewById(R.id.video_introduction);

		// 视频播放
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView1);
		progressBar = (SeekBar) findViewById(R.id.skbProgress);
		progressBar.setOnSeekBarChangeListener(new SeekProgressListener(this));
		playButton = (ImageView) this.findViewById(R.id.vedio_play);
		sizeButton = (ImageView) this.findViewById(R.id.vedio_size);
		playButton.setOnClickListener(new VideoChannelControlClickListener(this));
		sizeButton.setOnClickListener(new VideoChannelControlClickListener(this));

		processLayout = (LinearLayout) this.findViewById(R.id.lilayprocess);// 进度条布局

		// The helper drives the surface and seek bar together and must be released on either exit
		// path.
		videoPlayerHelper = new VideoPlayer(surfaceView, progressBar);

		leftVideoImage = (ImageView) this.findViewById(R.id.leftviedoimg);
		videoPlayButton = (ImageView) this.findViewById(R.id.videoPlay);
		videoFrame = (FrameLayout) this.findViewById(R.id.flayvideo);
		playerArea = (RelativeLayout) this.findViewById(R.id.relayaa);
		videoPlayButton.setOnClickListener(VideoChannelPlayerActivity.this);// 播放按钮设置监听
		rightLayout = (LinearLayout) this.findViewById(R.id.lilayright);

		topLayout = (RelativeLayout) this.findViewById(R.id.relaytop);// 右边上部
		centerLayout = (RelativeLayout) this.findViewById(R.id.relaycenter);// 右边中部
		commentIcon = (ImageView) this.findViewById(R.id.icon_comment);

		praiseIcon = (ImageView) findViewById(R.id.hint);
		shareWxMomentsIcon = (ImageView) findViewById(R.id.shareWXM);
		shareWxIcon = (ImageView) findViewById(R.id.shareWX);
		shareQqIcon = (ImageView) findViewById(R.id.shareQQ);

		shareWxMomentsIcon.setOnClickListener(this);
		shareWxIcon.setOnClickListener(this);
		shareQqIcon.setOnClickListener(this);

		replyIcon = (ImageView) findViewById(R.id.reply);

		scrollView = (LazyScrollView) this.findViewById(R.id.lazyscrollview);
		scrollView.setOnScrollEdgeListener(this);
		scrollView.init();
		assessList = (LinearLayout) findViewById(R.id.rightassess);// 评论列表

		// The left column and the video frame take 60% of the screen width, and the frame also
		// takes 60% of the height. The title bar gets 10% of the height and the back button 9%
		// high by 18% wide.
		ScreenUtil.setHeight(titleBar, (int) (ScreenUtil.getScreenHeight() * 0.1));
		// ////////////////////////////////左边/////////////////////////////////
		ScreenUtil.setHeight(backButton,
				(int) (ScreenUtil.getScreenHeight() * 0.09));
		ScreenUtil.setWidth(backButton,
				(int) (ScreenUtil.getScreenHeight() * 0.18));
		ScreenUtil.setWidth(leftLayout,
				(int) (ScreenUtil.getScreenWidth() * 0.6));
		ScreenUtil.setHeight(videoFrame,
				(int) (ScreenUtil.getScreenHeight() * 0.6));
		ScreenUtil.setWidth(videoFrame,
				(int) (ScreenUtil.getScreenWidth() * 0.6));
		ScreenUtil.setHeight(leftVideoImage,
				(int) (ScreenUtil.getScreenHeight() * 0.6));
		ScreenUtil.setWidth(leftVideoImage,
				(int) (ScreenUtil.getScreenWidth() * 0.6));
		ScreenUtil.setHeight(videoPlayButton,
				(int) (ScreenUtil.getScreenHeight() * 0.15));
		ScreenUtil.setWidth(videoPlayButton,
				(int) (ScreenUtil.getScreenWidth() * 0.15));
		ScreenUtil.setHeight(relayLayout,
				(int) (ScreenUtil.getScreenHeight() * 0.1));
		ScreenUtil.setHeight(introductionView,
				(int) (ScreenUtil.getScreenHeight() * 0.15));
		ScreenUtil.setHeight(processLayout,
				(int) (ScreenUtil.getScreenHeight() * 0.05));
		ScreenUtil.setHeight(playerArea,
				(int) (ScreenUtil.getScreenHeight() * 0.08));

		// 右上部
		ScreenUtil.setWidth(commentIcon,
				(int) ((ScreenUtil.getScreenHeight() - titleBar.getHeight()) * 0.05)
						* 234 / 55);
		ScreenUtil.setHeight(commentIcon,
				(int) ((ScreenUtil.getScreenHeight() - titleBar.getHeight()) * 0.05));
		// The right column's centre and top parts split the same remaining height as 72% and 23%.
		ScreenUtil.setHeight(centerLayout,
				(int) ((ScreenUtil.getScreenHeight() - titleBar.getHeight()) * 0.72));
		ScreenUtil.setHeight(topLayout,
				(int) ((ScreenUtil.getScreenHeight() - titleBar.getHeight()) * 0.23));

		// Five icons share 40% of the width less 10 px: a width of 1920 gives (768-10)/5 = 151
		// each. Height is 8% minus 4, so 1080 gives 86-4 = 82.
		int shareImgHeight = (int) (ScreenUtil.getScreenHeight() * 0.08);// 图标最大高度
		int shareImgWidth = (int) ((ScreenUtil.getScreenWidth() * 0.4 - 10) / 5);
		ScreenUtil.setWidth(praiseIcon, shareImgWidth);
		ScreenUtil.setWidth(shareWxMomentsIcon, shareImgWidth);
		ScreenUtil.setWidth(shareWxIcon, shareImgWidth);
		ScreenUtil.setWidth(shareQqIcon, shareImgWidth);
		ScreenUtil.setWidth(replyIcon, shareImgWidth);

		ScreenUtil.setHeight(praiseIcon, shareImgHeight - 4);
		ScreenUtil.setHeight(shareWxMomentsIcon, shareImgHeight - 4);
		ScreenUtil.setHeight(shareWxIcon, shareImgHeight - 4);
		ScreenUtil.setHeight(shareQqIcon, shareImgHeight - 4);
		ScreenUtil.setHeight(replyIcon, shareImgHeight - 4);

		replyIcon.setOnClickListener(this);
		praiseIcon.setOnClickListener(this);

		// Asks whether this user already liked the video; the answer arrives as code 89 and sets
		// praiseState.
		if (ApiService.isNetworkAvailable(this)) {
			ApiService.getInstance().getUserDianzan(this.getUserKey(), "video",
					String.valueOf(videoId), getHandler());
		} else {
			ToastUtil.showToast(this, R.string.net_error);
		}

		// /////////////加载图片
		VideoItem entity = JsonUtil.fromJson(videoJson, VideoItem.class);
		logoUrl = entity.getLogo();
		String saveDirSd = StorageUtils.dataDir + "channel/";
		String fullPathSd = saveDirSd + logoUrl;
		VideoItem videoItem = JsonUtil.fromJson(videoJson, VideoItem.class);
		videoNameView.setText(videoItem.getName());
		dateView.setText(videoItem.getIn_date());
		praiseCountView.setText(AppUtils.formatCount(videoItem.getUp_number()));
		watchCountView.setText(AppUtils.formatCount(videoItem.getVi_number()));
		introductionView.setText(videoItem.getSumary());

		// 图片显示选项
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(false)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
				.showImageOnLoading(R.drawable.empty)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage("file://" + fullPathSd,
				leftVideoImage, options, new CoverImageLoadCallback(
						this, logoUrl, options, fullPathSd));

		// The first page request uses page 1 and pageSize 10 from the field defaults.
		loadComments(page, pageSize);

		// The hide runnable runs 100 ms after onCreate, on a new Handler tied to the main thread.
		new Handler().postDelayed(new VideoChannelPlayerHideRunnable(this), 100);

	}

	/**
	 * Unbinds the connection bound in onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
	}

	/**
	 * While allLoaded is true this sends nothing. The network-error toast still shows without a
	 * connection, even when every page is loaded.
	 */
	private void loadComments(int page, int pageSize) {
		if (ApiService.isNetworkAvailable(this)) {
			if (!allLoaded) {
				ApiService.getInstance().getCommentaryList(commentType,
						videoId, page, pageSize, getHandler());
			}
		} else {
			ToastUtil.showToast(this, R.string.net_error);
		}
	}

	// 保存图片
	public static void saveBitmap(Bitmap bm, String filePath) {
		File file = new File(filePath);
		String IMG = "SaveBitmap-----" + filePath;
		FileOutputStream fileOutputStream = null;
		try {
			if (!file.exists()) {// 文件是否存在
				file.createNewFile();
			} else {
				// 存在就删除原来的图片
				file.delete();
				// 再次创建文件
				file.createNewFile();
			}
			fileOutputStream = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (Exception e) {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException el) {
					el.printStackTrace();
				}
			}
		}
	}

	/**
	 * 显示视频评论
	 * 
	 * @param assessbean
	 */
	private void showComments(AssessResponseBean assessbean) {
		// An empty page marks paging done. It also adds a single "no comments" row, but only when
		// the list has no children yet, so an empty later page adds nothing. A non-empty page
		// appends one inflated row per item.
		if (isSuccess(assessbean)) {
			if (assessbean.getComment_list() != null
					&& assessbean.getComment_list().size() >= 0) {
				// 加载完成
				if (assessbean.getComment_list().size() == 0) {
					if (assessList.getChildCount() == 0) {
						View rowView = getLayoutInflater().inflate(
								R.layout.videoassess_list_pubu, null);

						// 声明组件View
						LinearLayout camera_ll = (LinearLayout) rowView
								.findViewById(R.id.assesslist);
						TextView assessNickname = (TextView) rowView
								.findViewById(R.id.assessNickname);
						TextView assessDate = (TextView) rowView
								.findViewById(R.id.assessDate);
						TextView assess = (TextView) rowView
								.findViewById(R.id.assess);

						assessNickname.setText("暂无评论");
						assessDate.setText("");
						assess.setText("");
						assessList.addView(camera_ll);
					}
					allLoaded = true;

				}
				for (AssessItem loadassessBean : assessbean.getComment_list()) {
					// 填充数据
					View rowView = getLayoutInflater().inflate(
							R.layout.videoassess_list_pubu, null);
					// 声明组件View
					LinearLayout camera_ll = (LinearLayout) rowView
							.findViewById(R.id.assesslist);
					TextView assessNickname = (TextView) rowView
							.findViewById(R.id.assessNickname);
					TextView assessDate = (TextView) rowView
							.findViewById(R.id.assessDate);
					TextView assess = (TextView) rowView
							.findViewById(R.id.assess);

					// A null or empty nickname is shown as "匿名".
					if (loadassessBean.getCmt_nickname() == null
							|| "".equals(loadassessBean.getCmt_nickname())) {
						assessNickname.setText("匿名");
					} else {
						assessNickname.setText(loadassessBean
								.getCmt_nickname());
					}
					assessDate.setText(loadassessBean.getCmt_date());
					assess.setText(loadassessBean.getCmt_content());
					String message = "TRACE~~~~~~~~~~~~ assessNickname:"
							+ assessNickname.getText();
					String messageDate = "TRACE~~~~~~~~~~~~ assessDate:"
							+ assessDate.getText();
					String messageAssess = "TRACE~~~~~~~~~~~~ assess:"
							+ assess.getText();

					assessList.addView(camera_ll);
				}
			}

		} else {
			// When the response did not succeed, -200 shows the network-error toast and any other
			// code shows the generic fetch-error toast.
			if (assessbean.getResultCode() == -200) {
				// 网络异常
				ToastUtil.showToast(this, R.string.net_error);
			} else {
				ToastUtil.showToast(this, R.string.error_get);
			}
		}

	}

	/**
	 * In full-screen mode, back shows the right column, title bar and info row again and resets
	 * the left column and video frame to 60%. It returns false without finishing. Otherwise it
	 * releases the player, finishes and defers to super; other keys go straight to super.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			if (fullScreen) {
				fullScreen = false;
				rightLayout.setVisibility(View.VISIBLE);
				titleBar.setVisibility(View.VISIBLE);
				relayLayout.setVisibility(View.VISIBLE);
				ScreenUtil.setWidth(leftLayout,
						(int) (ScreenUtil.getScreenWidth() * 0.6));
				ScreenUtil.setHeight(videoFrame,
						(int) (ScreenUtil.getScreenHeight() * 0.6));
				ScreenUtil.setWidth(videoFrame,
						(int) (ScreenUtil.getScreenWidth() * 0.6));
			} else {
				videoPlayerHelper.release();
				finish();
				result = super.onKeyUp(keyCode, event);
			}
		}
			break;

		default:
			result = super.onKeyUp(keyCode, event);
			break;
		}
		return result;
	}

}
