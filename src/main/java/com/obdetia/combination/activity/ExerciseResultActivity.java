/*
 * Shows the outcome of a finished quiz and hands a result code back to the caller. onCreate splits
 * the comma-separated "result" extra over twelve radio indicators, counts right answers, derives
 * points, plays a random right or wrong sound from assets, and may add the points to a total
 * stored in settings. onResume posts onBottomReached after 500 ms. That method shows
 * ShowResultDialog and sends 1001, which rateDialogHandler turns into 1003 two seconds later; when
 * the intent carried show==1, 1003 swaps in QuizResultDialog, whose dismissal finishes with 999
 * and upgold. rateDialogHandler maps dialog codes and onClick maps buttons to setResult codes
 * before finish(), while onPause and onDestroy dismiss dialogs, drop pending work and release the
 * MediaPlayer.
 */
package com.obdetia.combination.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.app.App;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.ui.QuizResultDialog;
import com.obdetia.combination.ui.ShowResultDialog;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.ScreenUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 答题结果屏幕
 *
 */
public class ExerciseResultActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * WeChat API handle, registered with AppConstants.appKey in onCreate before anything else is set
	 * up.
	 */
	private IWXAPI wxApi;
	
	/**
	 * Filled in onCreate in layout order, so entry i of the answer string drives radios.get(i).
	 */
	List<RadioButton> radios = new ArrayList<RadioButton>();
	TextView resultText1;
	TextView  resultText2;
	ImageButton  homeButton;
	ImageButton nextButton;
	Button doneButton;
	String logoUrl;
	MediaPlayer music;

	Button close;
	ShowResultDialog dialog;
	private QuizResultDialog dialog1;
	boolean isFromCourse = false;
	/**
	 * isFromEbook adds a 50-point base to the score; isFromCourse makes the next button return 2
	 * instead of 3.
	 */
	private boolean isFromEbook = true;
	private String rate;
	int rightCount;
	/**
	 * pointCount is this quiz's points; totalCount is the stored total after adding them, or just
	 * pointCount when no adding happens.
	 */
	int pointCount = 0;
	int	totalCount = 0;
	int counts = 0;
	int count = 0;
	
	boolean flag = true;
	int answerCount = 0;
	int shareType = 0;
	/**
	 * These upgrade fields are read from the intent only when show==1; otherwise they keep the
	 * defaults here.
	 */
	int show = 0;//参数
	int upgold = 0;//参数
	int ratup = 0;//参数
	int uptype = 0;//参数
	String newlevel = "";//参数
	private int quizTotal = 0;
	@Override
	public final int getLayoutId() {
		return R.layout.exercise_result_course;
	}

	@Override
	public final ItemViewHolder getTitleBar() {
		ItemViewHolder holder = DialogButtonFactory.createFinishButton(this,
				getIntent().getStringExtra("title"));
		return holder;
	}
	

	/** 
	 * 播放音乐 result->true 正确
	 * */
	private void playSoundWithStatus(boolean result) {
		// nextInt(3) gives 0 to 2, so the clip suffix is 1 to 3, e.g. pre 1 with a right answer
		// loads "right/right_2.mp3".
		Random random  = new Random();
		
		String filepath = "";
		int pre = random.nextInt(3);
		// 正确
		if (result) {
			filepath = "right/right_"+(pre+1)+".mp3";
		} else {
			filepath = "wrong/wrong_"+(pre+1)+".mp3";
		}
		
		// Stops and frees any earlier player first so two clips never overlap and its native
		// resources are released.
		if (music != null)
		{
			try {
				music.stop();
				music.release();
			} catch (Exception e) {
			
			} finally {
				music = null;
			}
		}
		
		music = new MediaPlayer();
		AssetFileDescriptor file;
		try {
			Log.v("", filepath);
			file = getAssets().openFd(filepath);
			FileDescriptor fd = file.getFileDescriptor();
			try {
				// The offset and length pick the asset's bytes out of the packaged file; the
				// descriptor can be closed once the data source is set.
				music.setDataSource(fd, file.getStartOffset(), file.getLength());
			} finally {
				file.close();
			}
			music.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		music.start();
		music.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
			}
		});
	}

	int  pointTick = 0; //计分动画速度
	int scoreTick = 0;//计分动画速度
	
	/**
	 * Only a dialog that is showing is dismissed and dropped; a hidden one keeps its reference.
	 */
	final void dismissDialog(){
		
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Replaces any showing result dialog with a fresh full-screen one, then starts the delayed
	 * chain that may lead to the upgrade dialog.
	 */
	protected final void onBottomReached() {
		
		dismissDialog();
		dialog = new ShowResultDialog(this, rateDialogHandler, rate, false);
		dialog.show();
		dialog.getWindow().setLayout(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
		
		//计算动画速度
		if (totalCount - 300 < 0 && totalCount != 0)
		{
			pointTick = 3000/totalCount;
		} else {
			pointTick = 50;
		}
		// A zero pointCount is guarded to avoid dividing by zero; e.g. pointCount 60 gives 50.
		if (pointCount != 0)
		{
			scoreTick = 3000/pointCount;
		} else {
			scoreTick = 0;
		}
		
       
		// 执行动画
		rateDialogHandler.sendEmptyMessage(1001);
		timerHandler.sendEmptyMessage(1002);
	}
	
	/**
	 * Rebuilds the upgrade dialog from readTotal as text, the upgrade fields and the points, then
	 * fills in the totals once it is shown.
	 */
	protected final void showDialog(){
		if (dialog1 != null && dialog1.isShowing())
		{
			dialog1.dismiss();
			dialog1 = null;
		}
		dialog1 = new QuizResultDialog(this, rateDialogHandler,new StringBuilder(String.valueOf(readTotal)).toString(),ratup,uptype,newlevel,quizTotal,pointCount);
		
		// Any dismissal ends the activity with 999 and the upgold extra; onDestroy clears this
		// listener first so teardown does not call finish again.
		dialog1.setOnDismissListener(new OnDismissListener() {	
			@Override
			public void onDismiss(DialogInterface dialog) {
			 Intent intent = new Intent();
			 intent.putExtra("resultupgold", upgold);
			 setResult(999,intent);
			 finish();
			}
		});
		dialog1.show();
		dialog1.getWindow().setLayout(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
		
		dialog1.setTotalNum(totalCount);
		dialog1.setCurrentNum(pointCount);
	}
	
	class timerHandler extends Handler {
		public timerHandler(){}
		@Override
		public void handleMessage(Message msg) { //计分动画
			// Runs for every message it gets, not only 1002.
			counts=pointCount;
			
		}
	}

	Handler timerHandler = new timerHandler();

	/**
	 * Replaced in onCreate by ResultShareCallbackListener, so these empty callbacks apply only
	 * before that point.
	 */
	PlatformActionListener shareListener = new PlatformActionListener() {
		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
		}

		@Override
		public void onCancel(Platform platform, int action) {
		}
	};
	
	/**
	 * Codes: 0 closes with 999; 1 returns points with result 6 when above 300, else falls through
	 * to 1003; 2 opens the upgrade dialog unless it is showing; 3 closes with 3; 1001 delays 1003;
	 * other codes go to ResultShareHandler.
	 */
	class rateDialogHandler extends Handler {
		public rateDialogHandler() {}

		@Override
		public void handleMessage(Message msg) {		
			if (msg.what == 0) {
				dismissDialog();
				Intent intent1 = new Intent();
				setResult(999, intent1);
				finish();
				
			} else if (msg.what == 1) {
				if(pointCount - 300 >0){
					Intent intent1 = new Intent();
					intent1.putExtra("result", pointCount);
					setResult(6, intent1);
					finish();
				}
				else 
				rateDialogHandler.sendEmptyMessage(1003);

			}else if (msg.what == 2) {
				// Ignores a repeat request while the upgrade dialog is on screen, so two never
				// stack.
				if(dialog1 != null && dialog1.isShowing()){
					return ;
				}
				showDialog();

			}else if (msg.what == 3) {
				dismissDialog();
				setResult(3);
				finish();

			}else if (msg.what == 1001) {
				rateDialogHandler.sendEmptyMessageDelayed(1003, 2000);

			}else if (msg.what == 1003) {
				// 有升级信息时显示升级对话框
				if (show == 1) {
					dismissDialog();
					showDialog();
				}
			} else {
				// Each unmatched code goes to a new ResultShareHandler built for this message.
				new ResultShareHandler(ExerciseResultActivity.this).handleMessage(msg);
			}

		}
	}
			
	Handler rateDialogHandler = new rateDialogHandler();
	
	@Override
	public void onClick(View v) {

		// Home returns 1 and sets enabledFlag; next returns 2 from a course, otherwise clears
		// enabledFlag and returns 3; close returns 4.
		if (v == homeButton) {
			
			AppConstants.enabledFlag = true;
			setResult(1);
			finish();
		}else if (v == nextButton) {		
			if(isFromCourse){
				setResult(2);
			}else {
				AppConstants.enabledFlag = false;
				setResult(3);
			}
			
			finish();
		}else if (v == close) {
			
			setResult(4);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// WeChat registration and every intent extra are read before super.onCreate runs.
		wxApi = WXAPIFactory.createWXAPI(this, AppConstants.appKey);
		wxApi.registerApp(AppConstants.appKey);
		
		isFromCourse = getIntent().getBooleanExtra("if_from_course", false);
		isFromEbook = getIntent().getBooleanExtra("isFromEbook", true);
		rate = getIntent().getStringExtra("rate");
		logoUrl = getIntent().getStringExtra("logo");
		show = getIntent().getIntExtra("show",0);
		// getStringExtra yields null when "newLevel" is absent, so newlevel may be null here.
		if(show==1){
			readTotal = getIntent().getIntExtra("readTotal", 0);
			upgold = getIntent().getIntExtra("upgold",0);
			ratup  = getIntent().getIntExtra("ratup", 0);
			uptype = getIntent().getIntExtra("uptype", 0);
			quizTotal = getIntent().getIntExtra("quizTotal", 0);
			newlevel = getIntent().getStringExtra("newLevel");
		}
		
		super.onCreate(savedInstanceState);
		shareListener = new ResultShareCallbackListener(this);
		ShareSDK.initSDK(this);
		

		resultText1 =(TextView)getView(R.id.resultText1);
		resultText2 = (TextView)getView(R.id.resultText2);
		homeButton = (ImageButton) getView(R.id.home);
		homeButton.setOnClickListener(this);
		nextButton = (ImageButton) getView(R.id.next);
		nextButton.setOnClickListener(this);

		close = (Button) getView(R.id.doClose);
		close.setOnClickListener(this);
		// The close button is a quarter of thirdScreenHeight square with 1/16 top and right
		// margins, e.g. 400 gives 100 and 25.
		ScreenUtil.setWidth(close, thirdScreenHeight/4);
		ScreenUtil.setHeight(close, thirdScreenHeight/4);
		
		try {
			ScreenUtil.setMargins(close, 0, thirdScreenHeight/16, thirdScreenHeight/16, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		RadioButton radio1 = (RadioButton)getView(R.id.radio1);
		 RadioButton radio2 = (RadioButton)getView(R.id.radio2);
    	 RadioButton radio3 = (RadioButton)getView(R.id.radio3);
    	 RadioButton radio4 = (RadioButton)getView(R.id.radio4);
    	 RadioButton radio5 = (RadioButton)getView(R.id.radio5);
    	 RadioButton radio6 = (RadioButton)getView(R.id.radio6);
    	 RadioButton radio7 = (RadioButton)getView(R.id.radio7);
    	 RadioButton radio8 = (RadioButton)getView(R.id.radio8);
    	 RadioButton radio9 = (RadioButton)getView(R.id.radio9);
    	 RadioButton radio10 = (RadioButton)getView(R.id.radio10);
    	 RadioButton radio11 = (RadioButton)getView(R.id.radio11);
    	 RadioButton radio12 = (RadioButton)getView(R.id.radio12);
    	 radios.add(radio1);
    	 radios.add(radio2);
    	 radios.add(radio3);
    	 radios.add(radio4);
    	 radios.add(radio5);
    	 radios.add(radio6);
    	 radios.add(radio7);
    	 radios.add(radio8);
    	 radios.add(radio9);
    	 radios.add(radio10);
    	 radios.add(radio11);
    	 radios.add(radio12);
    	 
    	 // Every radio is 13/40 of thirdScreenHeight square, e.g. thirdScreenHeight 400 gives 130.
    	 ScreenUtil.setWidth(radio1, thirdScreenHeight*13/40);
    	 ScreenUtil.setHeight(radio1, thirdScreenHeight*13/40);
    	 
    	 ScreenUtil.setWidth(radio2, thirdScreenHeight*13/40);
    	 ScreenUtil.setHeight(radio2, thirdScreenHeight*13/40);

    	 ScreenUtil.setWidth(radio3, thirdScreenHeight*13/40);
    	 ScreenUtil.setHeight(radio3, thirdScreenHeight*13/40);

    	 ScreenUtil.setWidth(radio4, thirdScreenHeight*13/40);
    	 ScreenUtil.setHeight(radio4, thirdScreenHeight*13/40);

    	 ScreenUtil.setWidth(radio5, thirdScreenHeight*13/40);
    	 ScreenUtil.setHeight(radio5, thirdScreenHeight*13/40);

    	 ScreenUtil.setWidth(radio6, thirdScreenHeight*13/40);
    	 ScreenUtil.setHeight(radio6, thirdScreenHeight*13/40);
    	 
    	 ScreenUtil.setWidth(radio7, thirdScreenHeight*13/40);
    	 ScreenUtil.setHeight(radio7, thirdScreenHeight*13/40);
    	 
    	 ScreenUtil.setWidth(radio8, thirdScreenHeight*13/40);
    	 ScreenUtil.setHeight(radio8, thirdScreenHeight*13/40);
    	 
    	 ScreenUtil.setWidth(radio9, thirdScreenHeight*13/40);
    	 ScreenUtil.setHeight(radio9, thirdScreenHeight*13/40);

    	 ScreenUtil.setWidth(radio10, thirdScreenHeight*13/40);
    	 ScreenUtil.setHeight(radio10, thirdScreenHeight*13/40);
    	 
    	 ScreenUtil.setWidth(radio11, thirdScreenHeight*13/40);
    	 ScreenUtil.setHeight(radio11, thirdScreenHeight*13/40);
    	 
    	 ScreenUtil.setWidth(radio12, thirdScreenHeight*13/40);
    	 ScreenUtil.setHeight(radio12, thirdScreenHeight*13/40);
    	 
    	 doneButton = (Button) getView(R.id.done);
    	ScreenUtil.setWidth(doneButton, thirdScreenHeight*13/40);
   	 	ScreenUtil.setHeight(doneButton, thirdScreenHeight*13/40);

   	 	// These two sizes are overwritten just below, so home ends up thirdScreenHeight square.
   	 	ScreenUtil.setWidth(homeButton, thirdScreenHeight*3*404/2/479);
   	 ScreenUtil.setHeight(homeButton, thirdScreenHeight*3/2);
   	 
   	 ScreenUtil.setWidth(homeButton, thirdScreenHeight);
   	 ScreenUtil.setHeight(homeButton, thirdScreenHeight);
   	 
   	ScreenUtil.setWidth(nextButton, thirdScreenHeight);
  	 ScreenUtil.setHeight(nextButton, thirdScreenHeight);
	
	try {
		ScreenUtil.setMargins(nextButton, halfScreenWidth/4, 0, 0, 0);
	} catch (Exception e) {
		e.printStackTrace();
	}

		// Entries are "r" for right and anything else for wrong; empty entries keep their position
		// but show no radio. E.g. "r,w,,r" gives answerCount 3, rightCount 2, radios 0, 1 and 3
		// shown, 0 and 3 checked.
		String GET_URL = getIntent().getStringExtra("result");

		int i = 0;
		rightCount = 0;
		  
		if (!TextUtils.isEmpty(GET_URL))
		{
			// String.split drops trailing empty entries, so "r,w," yields only two entries.
			String[] result = GET_URL.split(",");
			
			for (i = 0; i < result.length; i++)
			{
				String r = result[i];
				if (!TextUtils.isEmpty(r))
				{
					answerCount++;
					radios.get(i).setVisibility(View.VISIBLE);
					
					
					if ("r".equals(r))
					{
						rightCount++;
						radios.get(i).setChecked(true);
					} else {
						radios.get(i).setChecked(false);
					}
				}
			}
		}
		
		resultText1.setText("You have "+rightCount+" out of "+answerCount+" right answers.");

		// E.g. 3 right gives 80 from an ebook and 30 otherwise.
		pointCount =  isFromEbook ? (50 + 10 * rightCount) : 10*rightCount;
		
    	 // 把本次得分累加到用户的总分上（只累加一次）
    	 if (App.getInstance().getComponent().getSettings() != null && !AppUtils.isBlankOrNull(App.getInstance().getComponent().getSettings().getNickname())) {
				if(!AppConstants.isDebug){
    			 AppConstants.isDebug = true;
    			 totalCount = Integer.parseInt(App.getInstance().getComponent().getSettings().getNickname());//上次分数
    			 totalCount +=  pointCount;
    			 App.getInstance().getComponent().getSettings().setNickname(new StringBuilder(String.valueOf(totalCount)).toString());//上次分数加新增分数
    			 App.getInstance().getComponent().setSettings(App.getInstance().getComponent().getSettings());
    		 }
    		 else totalCount = pointCount;
    	 }
    	 else totalCount = pointCount;


		
		if(flag){
			flag = false;
			
			if (answerCount == rightCount)
			{
				resultText2.setText("You pass this quiz. Good job!");	
				playSoundWithStatus(true);
			}
			else
			{
				// Picks singular or plural, e.g. 1 gives "1 question" and 2 gives "2 questions".
				int missCount = (answerCount - rightCount);				
				resultText2.setText("You missed "+missCount+( (missCount == 1) ? " question" : " questions")+". Read the book again, or try a different book.");
				playSoundWithStatus(false);
			}
			

		}
		
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 延时显示结果对话框
		timerHandler.postDelayed(new Runnable() {
			public void run() {
				onBottomReached();
		 	}
	 	},500);
	}


	@Override
	protected void onPause() {
		dismissDialog();
		// Only timerHandler is cleared here; pending rateDialogHandler messages survive until
		// onDestroy.
		timerHandler.removeCallbacksAndMessages(null);
		
		if (music != null)
		{
			try {
				music.stop();
				music.release();
			} catch (Exception e) {
			
			} finally {
				music = null;
			}
		}
	
		super.onPause();
	}
	
	int readTotal= 0;
	@Override
	public void onDestroy() {
		// Drops the pending 1001 and 1003 so no dialog is opened after destruction.
		rateDialogHandler.removeMessages(1001);
		rateDialogHandler.removeMessages(1003);
		timerHandler.removeMessages(1002);
		
		dismissDialog();
		if (dialog1 != null && dialog1.isShowing())
		{
			dialog1.setOnDismissListener(null);
			dialog1.dismiss();
		}
		
		if (music != null)
		{
			try {
				music.stop();
				music.release();
			} catch (Exception e) {
				
			} finally {
				music = null;
			}
		}
		
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

}
