/*
 * Shows a child's homework dashboard: total reading time, books read, exercises done and homework
 * count, plus a form to join or leave a class. onCreate sizes the views from the screen size,
 * shows the cached score (or zeros), then asks the server for user info unless it is already
 * loaded. Server replies come back through handleMessage, keyed by message code: 33 carries the
 * score, 35 or 50 a class request result, and 44 the user info. The user-info reply fills the form
 * and sets classStatus. onClick then reads classStatus to decide whether the class button shows a
 * leave dialog or sends a join request. onResume refills the form from the stored settings and
 * requests the book record.
 */
package com.obdetia.combination.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.activity.homework.HomeWorkGalleryActivity;
import com.obdetia.combination.app.App;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.model.Settings2;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.response.ScoreBean;
import com.obdetia.combination.response.ScoreItem;
import com.obdetia.combination.response.UserInfoBean;
import com.obdetia.combination.ui.ConfirmDialog;
import com.obdetia.combination.util.ActivityLauncher;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ToastUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeWorkMainActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout l1, l2, l3;

	private RelativeLayout mainRe;
	private Button closebtn;
	private Button ibtn_timer, ibtn_read, ibtn_excersize, ibtn_hmwork;

	private TextView txv_hour, txv_minite, txv_readcot, txv_excersizecot,
			txv_homeworkcot, txv_className;

	private EditText etx_userRealName, etx_classId;

	private Button confirm_class;
	private ImageView homeworkBtn;
	/**
	 * Created on the first leave-class click and reused after that, so repeated clicks never stack
	 * dialogs.
	 */
	ConfirmDialog dialog;

	int iconSize;

	/**
	 * Stops a second user-info fetch once a successful reply has been handled. A class request
	 * clears it so that a successful request reloads the user info.
	 */
	boolean userLoaded = false;
	/**
	 * Starts at -1, becomes 0 when the user may apply to a class and 3 when they may leave one. It
	 * is sent with each join request and also decides whether the name and class fields can be
	 * edited.
	 */
	int classStatus = -1;
	float scaleFactor = 0.9f;

	String realName,classId;

	@Override
	public final int getLayoutId() {
		return R.layout.homeworkmain;
	}

	/**
	 * Passed to ConfirmDialog, so the dialog's answer is delivered through this handler rather
	 * than through handleMessage.
	 */
	Handler handler = new HomeWorkHandler(this);

	private void bindTouchListener(View v)
	{
		v.setOnTouchListener(new HomeWorkTouchListener(this));
	}

	/**
	 * Adds the local offline counters from AppPrefs to the server score and fills the four score
	 * labels. It does nothing when the bean has no score item. Blank server fields count as 0. A
	 * non-numeric field makes Integer.parseInt throw NumberFormatException, which the call in
	 * onCreate catches.
	 */
	private void showScore(ScoreBean score)
	{
		if (score.getScore() != null) {

			String hour = score.getScore().getHour();
			String min = score.getScore().getMinute();
			String readcot = score.getScore().getRead();
			String exccot = score.getScore().getQuse();

			if (TextUtils.isEmpty(hour)) {
				hour = "0";
			}

			if (TextUtils.isEmpty(min)) {
				min = "0";
			}

			if (TextUtils.isEmpty(readcot)) {
				readcot = "0";
			}

			if (TextUtils.isEmpty(exccot)) {
				exccot = "0";
			}

			// The stored value is treated as seconds and added to the server's hours and minutes
			// before the total is split up again.
			int time = AppPrefs.getInstance().getCommitReadLog();

			if (!TextUtils.isEmpty(hour)) {
				time = time + Integer.parseInt(hour) * 3600;
			}

			if (!TextUtils.isEmpty(min)) {
				time = time + Integer.parseInt(min) * 60;
			}

			// Example: 30 stored seconds with hour "1" and minute "5" gives 3930 s, which splits
			// into 1 h, 5 min and 30 s, so 1 h 6 min is shown.
			Integer hourInt = time / 3600;
			Integer minInt = time / 60 - hourInt * 60;
			Integer secInt = time - minInt * 60 - hourInt * 60 * 60;

			// leftover seconds round the minutes up
			if (secInt > 0) {
				minInt = minInt + 1;
				// Carries a rounded-up minute into the hour. For example, 3599 s becomes 0 h 59
				// min 59 s, then 0 h 60 min, then 1 h 0 min.
				if (minInt == 60) {
					hourInt = hourInt + 1;
					minInt = 0;
				}
			}

			txv_hour.setText(hourInt + "");
			txv_minite.setText(minInt + "");

			int bContain = AppPrefs.getInstance().getOfflineReadNum();
			if (!TextUtils.isEmpty(readcot)) {
				bContain = bContain + Integer.parseInt(readcot);
			}
			txv_readcot.setText(bContain + "");

			int pContain = AppPrefs.getInstance().getOfflineExerciseNum(getUserKey());
			if (!TextUtils.isEmpty(exccot)) {
				pContain = pContain + Integer.parseInt(exccot);
			}
			txv_excersizecot.setText(pContain + "");

		}
	}

	@Override
	public final void handleMessage(int what, String str) {
		super.handleMessage(what, str);
		dismissLoading();
		switch (what) {
		// score
		case 33:
			ScoreBean scoreb = JsonUtil.fromJson(str, ScoreBean.class);
			if (scoreb != null) {
				// Only a reply with result code "0" is cached per user and shown. The cache is
				// what onCreate displays on the next launch, before any network reply.
				if (scoreb.getResultCode().equals("0")) {

					AppPrefs.getInstance().setReadRecordScore(getUserKey(),str);

					showScore(scoreb);
				}
			}
			break;
		// class request result
		case 35:
		case 50:
			try {
				JSONObject jObject = new JSONObject(str);
				int resultCode = jObject.getInt("resultCode");
				if (resultCode == 0) {
					// After a successful join or leave, user info is fetched again, so the class
					// label and button state come from the server. Without settings the user is
					// sent to the login screen instead.
					if (!userLoaded) {
						if (ApiService.isNetworkAvailable(this)) {
							if (App.getInstance().getComponent().getSettings() != null) {
								showProgress("正在加载，请稍候...");
								ApiService.getInstance().getUserInfo(
										getUserKey(), getHandler());
							} else
								ActivityLauncher.startActivity(this,
										LoginActivity.class);
						} else
							ToastUtil.showToast(this, R.string.nonet);
					}

				} else {
					// Result code 1 gets its own message. Any other non-zero code, or a reply that
					// is not valid JSON, gets the generic failure toast.
					if (resultCode == 1)
						showToast("不存在的班级号");
					else
						showToast("操作失败，请稍后重试");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				showToast("操作失败，请稍后重试");
			}

			break;
		// user info
		case 44: {

			if (AppUtils.isBlankOrNull(str)) {
				showToast( "数据获取失败，请稍后重试");
			} else {
				UserInfoBean userInfoBean = JsonUtil
						.fromJson(str, UserInfoBean.class);
				if (userInfoBean != null && isSuccess(userInfoBean)) {
					userLoaded = true;

					// When the school name is blank, the placeholder label is shown instead of
					// school and class.
					if (AppUtils.isBlankOrNull(AppUtils.emptyIfNull(userInfoBean.getSchoolName()))) {
						txv_className.setText("无班级");
					} else {
						txv_className.setText(AppUtils.emptyIfNull(userInfoBean.getSchoolName()+ "\n"+ AppUtils.emptyIfNull(userInfoBean.getClassName()))
										);
					}

					etx_userRealName
							.setText(AppUtils.emptyIfNull(userInfoBean.getRealName() + ""));

					etx_classId
							.setText(AppUtils.emptyIfNull(userInfoBean.getClassCode() + ""));
					// The reply is copied into the shared settings object. onResume later reads
					// the real name back from the token field and the class code from the avatar
					// URL field.
					Settings2 settings = App.getInstance().getComponent().getSettings();

					if (settings != null) {

						settings.setNickname(AppUtils
								.emptyIfNull(userInfoBean.getGold() + ""));
						settings.setUserId(AppUtils
								.emptyIfNull(userInfoBean.getNickName()
										+ ""));
						settings.setToken(AppUtils
								.emptyIfNull(userInfoBean.getRealName()
										+ ""));
						settings.setLastChapterId(AppUtils
								.emptyIfNull(userInfoBean.getAppName()));
						settings.setLastBookId(AppUtils
								.emptyIfNull(userInfoBean.getAppType()));
						settings.setAvatarUrl(AppUtils
								.emptyIfNull(userInfoBean.getClassCode()));
						settings.setReadMode(userInfoBean
								.getHomework());
						settings.setCacheDir(AppUtils
								.emptyIfNull(userInfoBean.getLevel()));
						settings.setEncoding(AppUtils
								.emptyIfNull(userInfoBean.getUseLevel()));
						settings.setDownloadPath(AppUtils
								.emptyIfNull(userInfoBean.getExpireDate()));
						// The stored mobile value is overwritten only when the reply has a
						// non-blank one.
						if (!AppUtils.isBlankOrNull(userInfoBean.getMobile()))
							settings.setTheme(userInfoBean.getMobile());
						App.getInstance().getComponent().setSettings(settings);

						// A missing expiry date locks the account. Otherwise the expiry date is
						// compared with the reply's time value, each set to midnight. The account
						// is locked only when expiry is strictly earlier, so equal days give a
						// difference of 0 and leave it unlocked. A date that fails to parse leaves
						// the lock flag as it was.
						if (AppUtils.isBlankOrNull(userInfoBean.getExpireDate())) {
							AppPrefs.getInstance().setLocked(getUserKey(), true);
						} else {
							String d1 = new StringBuilder(String.valueOf(userInfoBean
									.getExpireDate())).append(" 00:00:00")
									.toString();
							String d2 = new StringBuilder(String.valueOf(userInfoBean
									.getTime())).append(" 00:00:00")
									.toString();
							DateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							try {
								Date date1 = sdf.parse(d1);
								Date date2 = sdf.parse(d2);
								long diff = date1.getTime() - date2.getTime();
								if (diff < 0) {
									AppPrefs.getInstance().setLocked(getUserKey(),true);
								} else {
									AppPrefs.getInstance().setLocked(getUserKey(),false);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
					txv_homeworkcot
							.setText(userInfoBean.getHomework() + "");
					// A non-blank class code with status 0 or 3 shows the in-process image and
					// disables the button, leaving classStatus unchanged. Status 1 or 5 enables a
					// leave button and sets classStatus to 3. No class code, or status 2, enables
					// a join button and sets classStatus to 0. Any other status with a class code
					// changes nothing.
					if (!AppUtils.isBlankOrNull(userInfoBean.getClassCode())
							&& userInfoBean.getClassStatus() != 2) {

						if (userInfoBean.getClassStatus() == 0
								|| userInfoBean.getClassStatus() == 3) {
							confirm_class
									.setBackgroundResource(R.drawable.hw_btn_inprocess);
							confirm_class.setEnabled(false);
						} else if (userInfoBean.getClassStatus() == 1
								|| userInfoBean.getClassStatus() == 5) {
							confirm_class
									.setBackgroundResource(R.drawable.hw_btn_outclass);
							confirm_class.setEnabled(true);
							classStatus = 3;
						}
					} else {
						confirm_class
								.setBackgroundResource(R.drawable.hw_btn_inclass);
						confirm_class.setEnabled(true);
						classStatus = 0;
					}

				} else {
					showToast("数据获取失败，请稍后重试");
				}
			}
			// The name and class fields can only be edited while joining is possible (-1 or 0).
			// Once a class is held, the inputs are locked.
			if (classStatus == -1 || classStatus == 0) {
				etx_userRealName.setEnabled(true);
				etx_classId.setEnabled(true);
			}else
			{
				etx_userRealName.setEnabled(false);
				etx_classId.setEnabled(false);
			}

		}
			break;
		default:
			break;
		}

	}

	@Override
	public final ItemViewHolder getTitleBar() {

		return DialogButtonFactory.createFinishButton(this, "");

	}

	@Override
	public void onClick(View v) {
		if (v == closebtn) {
			this.finish();
		} else if (v == ibtn_read) {
			// The grade extra is looked up per user with the last book id, which is an empty
			// string when there are no settings.
			Intent mIntent = new Intent(getActivityContext(),
					BookGalleryActivity.class);
			mIntent.setAction("com.cambkids.pep.GALERY_EBOOK");
			String lastBookId="";
			if(App.getInstance().getComponent().getSettings()!=null){
				lastBookId = App.getInstance().getComponent().getSettings()
						.getLastBookId();
			}

			mIntent.putExtra("grade", AppPrefs.getInstance().getBookType(getUserKey(),lastBookId));
			startActivity(mIntent);
		}else if (v == ibtn_hmwork) {
			ActivityLauncher.startActivity(this, HomeWorkGalleryActivity.class,1001);
		}else if (v == confirm_class) {
			// The name is checked first and the method returns on blank input. A blank class id
			// clears the field and shows a toast; since it is checked last, no return is needed.
			realName = etx_userRealName.getText().toString().trim();
			if (AppUtils.isBlankOrNull(realName)) {
				etx_userRealName.setText("");
				showToast("请输入真实姓名");
				return;
			}

			classId = etx_classId.getText().toString().trim();
			if (AppUtils.isBlankOrNull(classId)) {
				etx_classId.setText("");
				showToast("请输入班级号");
			} else {
				if (!ApiService.isNetworkAvailable(this)) {
					ToastUtil.showToast(this, R.string.nonet);
					return;
				}
				String str = "classStatus: " + classStatus;
				// Status 3 means the user may leave a class, so a confirmation is asked first. Any
				// other status sends the join request directly, with the status as a string such
				// as "-1" or "0".
				if (classStatus == 3) {
					if (dialog == null) {
						dialog = new ConfirmDialog(this, handler,
								"确定退出班级吗？");
					} else if (dialog.isShowing()) {
						dialog.dismiss();
					}
					dialog.show();
					// The dialog is resized after show(). For example, halfScreenWidth 960 gives a
					// width of 1920 * 1162 / 1920 = 1162, and a screen height of 1080 gives a
					// height of 1080 * 585 / 1080 = 585.
					dialog.getWindow().setLayout(
							halfScreenWidth * 2 * 1162
									/ 1920,
							(ScreenUtil.getScreenHeight()) * 585 / 1080);

				} else {
					userLoaded = false;
					showProgress("正在加载，请稍候...");
					ApiService.getInstance().applyUserClass(
							getUserKey(), realName, classId, classStatus+"", getHandler());
				}
			}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		l1 = (LinearLayout) getView(R.id.l1);
		l2 = (LinearLayout) getView(R.id.l2);
		l3 = (LinearLayout) getView(R.id.l3);
		l3.setBackground(com.obdetia.combination.util.BitmapUtil.loadDrawable(this, R.drawable.hw_listbg));

		mainRe = (RelativeLayout) getView(R.id.mainRe);
		mainRe.setBackground(com.obdetia.combination.util.BitmapUtil.loadDrawable(this, R.drawable.hw_bg));
		closebtn = (Button) getView(R.id.closeBtn);
		txv_hour = (TextView) getView(R.id.txv_hour);
		txv_minite = (TextView) getView(R.id.txv_minite);
		txv_readcot = (TextView) getView(R.id.txv_readcot);
		txv_excersizecot = (TextView) getView(R.id.txv_excersizecot);
		txv_homeworkcot = (TextView) getView(R.id.txv_homeworkcot);
		txv_className = (TextView) getView(R.id.txv_className);
		etx_userRealName = (EditText) getView(R.id.etx_userRealName);
		etx_userRealName.setBackground(com.obdetia.combination.util.BitmapUtil.loadDrawable(this, R.drawable.hw_textfield));
		etx_classId = (EditText) getView(R.id.etx_classId);
		etx_classId.setBackground(com.obdetia.combination.util.BitmapUtil.loadDrawable(this, R.drawable.hw_textfield));
		confirm_class = (Button) getView(R.id.confirm_class);
		homeworkBtn = (ImageView) getView(R.id.homeworkBtn);
		homeworkBtn.setImageBitmap(com.obdetia.combination.util.BitmapUtil.loadBitmap(this, R.drawable.hw_word));

		ibtn_timer = (Button) getView(R.id.ibtn_timer);
		ibtn_read = (Button) getView(R.id.ibtn_read);
		ibtn_excersize = (Button) getView(R.id.ibtn_excersize);
		ibtn_hmwork = (Button) getView(R.id.ibtn_hmwork);

		closebtn.setOnClickListener(this);
		confirm_class.setOnClickListener(this);
		homeworkBtn.setOnClickListener(this);
		ibtn_timer.setOnClickListener(this);
		ibtn_read.setOnClickListener(this);
		ibtn_excersize.setOnClickListener(this);
		ibtn_hmwork.setOnClickListener(this);

		// All sizes scale with screen height. At a height of 1000, the close button is 90 tall and
		// 166 wide (90 * 185 / 100), and the class button is 105 tall (1000 * 0.6 * 0.25 * 0.7).
		ScreenUtil.setHeight(l1,
				(int) (ScreenUtil.getScreenHeight() * 0.1));
		ScreenUtil.setWidth(closebtn,
				(int) (ScreenUtil.getScreenHeight() * 0.09) * 185 / 100);
		ScreenUtil.setHeight(closebtn,
				(int) (ScreenUtil.getScreenHeight() * 0.09));

		ScreenUtil.setHeight(l2,
				(int) (ScreenUtil.getScreenHeight() * 0.30));

		ScreenUtil.setHeight(confirm_class,
				(int) (ScreenUtil.getScreenHeight() * 0.6 * 0.25 * 0.7));

		// With iconSize 110, the timer, read and exercise buttons are 121 by 110, and the homework
		// button is square at 110.
		iconSize = (int) (ScreenUtil.getScreenHeight() * 0.11);
		ScreenUtil.setHeight(ibtn_timer, (int)(1.1*iconSize));
		ScreenUtil.setWidth(ibtn_timer, 1 * iconSize);
		ScreenUtil.setHeight(ibtn_read, (int)(1.1*iconSize));
		ScreenUtil.setWidth(ibtn_read, 1 * iconSize);

		ScreenUtil.setHeight(ibtn_excersize, (int)(1.1*iconSize));
		ScreenUtil.setWidth(ibtn_excersize, 1 * iconSize);

		ScreenUtil.setHeight(ibtn_hmwork, 1 * iconSize);
		ScreenUtil.setWidth(ibtn_hmwork, 1 * iconSize);

		ScreenUtil.setWidth(etx_classId,
				(int) (ScreenUtil.getScreenWidth() * 0.26));

		ScreenUtil.setWidth(etx_userRealName,
				(int) (ScreenUtil.getScreenWidth() * 0.26));

		bindTouchListener(ibtn_read);
		bindTouchListener(ibtn_hmwork);

		// Shows the last cached score straight away, or an all-zero score when none parses. This
		// makes the offline counters visible even before any server reply.
		try {
			String score = AppPrefs.getInstance().getReadRecordScore(getUserKey());
			ScoreBean scoreb = JsonUtil.fromJson(score, ScoreBean.class);
			if (scoreb != null) {
				showScore(scoreb);
			} else {
				ScoreBean emptyScoreb = new ScoreBean();
				ScoreItem emptyScore = new ScoreItem();
				emptyScore.setHour("0");
				emptyScore.setMinute("0");
				emptyScore.setRead("0");
				emptyScore.setQuse("0");
				emptyScoreb.setScore(emptyScore);

				showScore(emptyScoreb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}



		// This is the same fetch as the class-result path: a user-info request when online with
		// settings, otherwise the login screen or a no-network toast.
		if (!userLoaded) {
			if (ApiService.isNetworkAvailable(this)) {
				if (App.getInstance().getComponent().getSettings() != null) {
					showProgress("正在加载，请稍候...");
					ApiService.getInstance().getUserInfo(
							getUserKey(), getHandler());
				} else
					ActivityLauncher.startActivity(this,
							LoginActivity.class);
			} else
				ToastUtil.showToast(this, R.string.nonet);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refills the form from the fields that the user-info reply stored. This runs on every
		// resume, so it overwrites anything typed before leaving the screen.
		if(App.getInstance().getComponent().getSettings()!=null){
			Settings2 settings = App.getInstance().getComponent().getSettings();
			etx_userRealName.setText(AppUtils.emptyIfNull(settings.getToken() + ""));
			etx_classId.setText(settings.getAvatarUrl());
		}
		if (App.getInstance().getComponent().getSettings() != null
				&& ApiService.isNetworkAvailable(this)) {
			showProgress("正在加载，请稍候...");
			ApiService.getInstance()
					.readUserBook(getUserKey(), getHandler());
		}

		// Runs HomeWorkRefreshRunnable on the main thread half a second after each resume.
		new Handler().postDelayed(new HomeWorkRefreshRunnable(this),500);
	}

}
