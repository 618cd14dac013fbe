/*
 * Plays a book's video full screen in landscape and records the reading session. onCreate reads
 * the book from the intent, sizes the buttons from the screen, stamps the start time and asks
 * FileDownloader for the video, which reports to VideoUrlCallback. onPause and onResume save and
 * restore the playback position. onDestroy may write a reading record: it is uploaded at once when
 * online, and the reply is handled in handleMessage. Offline, it is kept in AppPrefs along with
 * offline counters. The end buttons either restart the video or load the book's quiz.
 */
package com.obdetia.combination.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.app.App;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.response.BookGalleryItem;
import com.obdetia.combination.response.UserReadRecordBean;
import com.obdetia.combination.response.UserReadRecordItem;
import com.obdetia.combination.ui.ShowResultDialog;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.FileDownloader;
import com.obdetia.combination.util.ItemListFetcher;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.model.ItemViewHolder;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayerActivity extends BaseActivity implements OnCompletionListener,OnErrorListener,OnClickListener {
    VideoView videoView;
    /**
     * -1 means no saved position; onPause stores one and onResume seeks to it once, then resets
     * it.
     */
    private int resumePosition = -1;
    Uri videoUri;
    String quizFile;
    MediaController mediaController;
	private FileDownloader videoLoader;
	String bookId = "";
	private String from = "";
	int pageCount = 0;
	int needNum = 0;
	String rate = "";
	int needNumInterval = 0;
	int pageCountInterval = 0;
	int totalShown = 0;
	int gainShown = 0;
	int shareType = 0;
	private String startDate;
	BookGalleryItem galleryItem;
	Button closeButton;
	private ImageView reReadButton;
	private ImageView nextButton;
	private View grayBackground;
	ShowResultDialog progressDialog;
	/**
	 * showResultDialog sends 1001 to resultHandler and 1002 to countHandler when the result
	 * numbers are to be animated.
	 */
	Handler resultHandler = new ShareHandler(this);
	PlatformActionListener shareListener = new ShareResultListener2(this);
	Handler countHandler = new ProgressHandler(this);

	// 显示结果对话框，animate为true时用动画逐步显示数字
	void showResultDialog(boolean animate) {
		// A dialog still showing is closed before the new one replaces the reference.
		dismissDialog();
		progressDialog = new ShowResultDialog(this, resultHandler, rate, false);
		progressDialog.show();
		progressDialog.getWindow().setLayout(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
		// Each interval is 3000 divided by its count, so larger counts tick faster: needNum 150
		// gives 20 and pageCount 50 gives 60. needNum 0 or at least 300 falls back to 50, and
		// pageCount 0 gives 0, so neither division is by zero.
		if (needNum - 300 < 0 && needNum != 0) {
			needNumInterval = 3000 / needNum;
		} else {
			needNumInterval = 50;
		}
		if (pageCount != 0) {
			pageCountInterval = 3000 / pageCount;
		} else {
			pageCountInterval = 0;
		}
		if (animate) {
			resultHandler.sendEmptyMessage(1001);
			countHandler.sendEmptyMessage(1002);
		} else {
			progressDialog.setTotalNum(needNum);
			progressDialog.setCurrentNum(pageCount);
		}
	}

	/**
	 * Only a dialog that is currently showing is dismissed and forgotten; a hidden one keeps its
	 * reference.
	 */
	final void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

	/**
	 * Hides the end overlay and buttons, then reloads the same URI so playback starts again from
	 * the beginning.
	 */
	private void restartVideo() {
		closeButton.setVisibility(View.GONE);
		grayBackground.setVisibility(View.GONE);
		reReadButton.setVisibility(View.INVISIBLE);
		nextButton.setVisibility(View.INVISIBLE);
		if (videoView != null) {
			if (videoView.isPlaying()){
				videoView.stopPlayback();
			}
			videoView.setVideoURI(videoUri);
			videoView.start();
		}
	}

	void setDefaultPageCount() {
		pageCount = 50;
	}
	
	@Override
	public final int getLayoutId() {
		return R.layout.vediofullscreen;
	}

	@Override
	public final ItemViewHolder getTitleBar() {
		return DialogButtonFactory.createFinishButton(this, "");
	}

	public final void saveReadRecord() {
		// A record is kept only when a user id exists; otherwise nothing is saved and
		// addFavoriteBook is not called.
		if(App.getInstance().getComponent()!=null && App.getInstance().getComponent().getSettings()!=null && !TextUtils.isEmpty(App.getInstance().getComponent().getSettings().getUserId())){
			String endDate = AppUtils.formatTimestamp(System.currentTimeMillis() / 1000);
			ArrayList<UserReadRecordItem> list = new ArrayList<UserReadRecordItem>(); //已读记录
			UserReadRecordItem item = new UserReadRecordItem();
			item.setBookId(bookId);
			item.setBookType("2");
			item.setStartDate(startDate);
			item.setEndDate(endDate);
			item.setUserName(getUserKey());
			list.add(item);
			
			UserReadRecordBean bean;
			// Records not yet uploaded sit as JSON in AppPrefs; the new one is appended so one
			// upload sends them all.
			String oldStr = AppPrefs.getInstance().getSaveUserReadRecord();
			if(!TextUtils.isEmpty(oldStr)){ //不为空，之前已经存有一些记录
				bean = JsonUtil.fromJson(oldStr, UserReadRecordBean.class);
				bean.getList().addAll(list);
			}else{
				bean = new UserReadRecordBean();
				bean.setList(list);
			}

			if(ApiService.isNetworkAvailable(this)){//有网的情况下，直接发送上传服务器
					// The merged list is stored before uploading, so it stays in AppPrefs until
					// handleMessage sees a success reply and clears it.
					AppPrefs.getInstance().setSaveUserReadRecord(JsonUtil.toJson(bean));
					ApiService.getInstance().saveReadRecord(bean.getList(), getHandler());
				
			}else{
				String json = JsonUtil.toJson(bean);
				AppPrefs.getInstance().setSaveUserReadRecord(json);
				//无网的情况下
				int readTime = (int) (AppUtils
						.parseTimestamp(item.getEndDate()) - AppUtils
						.parseTimestamp(item.getStartDate()));
				// Reading time is end minus start, raised to at least 60, so a difference of 25 is
				// logged as 60.
				if(readTime<60){
					readTime = 60;
				}
				AppPrefs.getInstance().setCommitReadLog(AppPrefs.getInstance().getCommitReadLog()+readTime);
				// Only a book whose getReaded is 0 adds one to the offline read count.
				if(galleryItem.getReaded()==0){
					AppPrefs.getInstance().setOfflineReadNum(AppPrefs.getInstance().getOfflineReadNum()+1);
				}
			}
			
			addFavoriteBook(galleryItem);
		}
	}
	
	@Override
	public final void handleMessage(int what, String body) {
		super.handleMessage(what, body);
	    
		// Message 32 is the reply to the record upload. On resultCode "0" the stored records and
		// both offline counters are cleared, and the returned rate is kept for the result dialog.
		// Any other code or a JSON error leaves them for the next attempt.
		switch (what) {
		case 32: // 保存阅读记录
			try {
				JSONObject j = new JSONObject(body);
				String resultCode = j.getString("resultCode");
				if ("0".equals(resultCode + "")) {
					AppPrefs.getInstance().setSaveUserReadRecord("");
					AppPrefs.getInstance().setCommitReadLog(0);
					AppPrefs.getInstance().setOfflineReadNum(0);
					rate = j.getString("rate");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break; 
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		// Request 1 returns 3 to close the player or 1 to play the video again; other results
		// change nothing.
		if(requestCode == 1){
			if(resultCode == 3){
				finish();
			}else if(resultCode == 1) {
				restartVideo();
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		if(v == reReadButton) {
			restartVideo();
		}else if(v == nextButton) {
			// Next hides the overlay and loads the gallery item's quiz, reporting to
			// ExerciseStartCallback, or shows a toast when no quiz file is named.
			grayBackground.setVisibility(View.GONE);
			reReadButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
			if(!TextUtils.isEmpty(quizFile)){
				showProgress("正在加载练习，请稍候...");
				ItemListFetcher.loadItems(bookId, quizFile, new ExerciseStartCallback(this), false);
			} else {
				showToast("无练习");
			}

		}else if(v == closeButton) {
			finish();
		}
	}


	@Override
	public void onCompletion(MediaPlayer arg0) {
		finish();
	}

	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		return false;
	}
	
	private IWXAPI wxApi;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);

		// 向微信注册App
		wxApi = WXAPIFactory.createWXAPI(this, AppConstants.appKey);
		wxApi.registerApp(AppConstants.appKey);
		
		setContentView(R.layout.vediofullscreen);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		// The "gallery_item" extra is required: it is dereferenced here and again in
		// saveReadRecord.
		galleryItem = (BookGalleryItem) getIntent().getSerializableExtra("gallery_item");
		quizFile = galleryItem.getQuizxmlfile();

		closeButton = (Button) getView(R.id.doClose);
		closeButton.setOnClickListener(this);
		// The close button is a square a quarter of thirdScreenHeight wide: 360 gives 90, with
		// margins of 360/16 = 22.
		ScreenUtil.setWidth(closeButton, thirdScreenHeight / 4);
		ScreenUtil.setHeight(closeButton, thirdScreenHeight / 4);
		try {
			ScreenUtil.setMargins(closeButton, 0, thirdScreenHeight / 16, thirdScreenHeight / 16, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		reReadButton = (ImageView) getView(R.id.reReadAll);
		reReadButton.setOnClickListener(this);
		nextButton = (ImageView) getView(R.id.next);
		nextButton.setOnClickListener(this);
		grayBackground = getView(R.id.grayBg);
		
		// Next and replay are squares one thirdScreenHeight wide; next gets a left margin of
		// halfScreenWidth/4.
		ScreenUtil.setWidth(nextButton, thirdScreenHeight);
		ScreenUtil.setHeight(nextButton, thirdScreenHeight);
		
		ScreenUtil.setWidth(reReadButton, thirdScreenHeight);
		ScreenUtil.setHeight(reReadButton, thirdScreenHeight);
		try {
			ScreenUtil.setMargins(closeButton, 0, thirdScreenHeight / 16, thirdScreenHeight / 16, 0);
			ScreenUtil.setMargins(nextButton, halfScreenWidth / 4, 0, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		startDate = AppUtils.formatTimestamp(System.currentTimeMillis() / 1000);
		videoView = (VideoView) findViewById(R.id.viedoView);
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoLoader = new FileDownloader();
		String videoName = getIntent().getStringExtra("mp4");
		bookId = getIntent().getStringExtra("id");
		from = getIntent().getStringExtra("from");


		// The video is fetched asynchronously, and VideoUrlCallback receives the result.
		videoLoader.downloadAsync(bookId, videoName, from, new VideoUrlCallback(this));
	}
	
	@Override
	public void onDestroy() {
		dismissDialog();
		saveReadRecord();
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		dismissDialog();
		resumePosition = videoView.getCurrentPosition();
		videoView.stopPlayback();
        super.onPause();

	}
	@Override
	public void onResume() {
	    // The saved position is sought at once, but playback resumes through
	    // ResumePlaybackRunnable only after 500 ms.
	    new Handler().postDelayed(new ResumePlaybackRunnable(this), 500);
	    if(resumePosition>=0){
	    	videoView.seekTo(resumePosition);
	    	resumePosition = -1;
	    }
       
        super.onResume();

	}
	
	@Override
	public void onStart(){
		super.onStart();
	}
	
}
