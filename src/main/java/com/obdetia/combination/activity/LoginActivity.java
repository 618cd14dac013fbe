/*
 * Runs the login screen, which offers either an account and password form or QQ, Sina Weibo and
 * WeChat sign-in. It also sizes every widget from the screen dimensions. Password logins go
 * through ApiService with the reply routed back into handleMessage. Third-party sign-ins go
 * through ShareSDK callbacks that post messages to a LoginHandler. A successful reply is copied
 * into a Settings2 object on the app component, the account is locked or unlocked by its expiry
 * date, and the screen then moves to book selection, grade selection or mobile verification.
 * onActivityResult picks up results from the registration, forgotten-password and verification
 * screens by request code.
 */
package com.obdetia.combination.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdetia.combination.R;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.activity.account.FogetPwdActivity;
import com.obdetia.combination.activity.account.VerifyMobileActivity;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.app.App;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.model.Settings2;
import com.obdetia.combination.response.ActiveLevelBean;
import com.obdetia.combination.response.ActiveLevelItem;
import com.obdetia.combination.response.LoginResponseBean;
import com.obdetia.combination.util.ActivityLauncher;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.BitmapUtil;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ToastUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class LoginActivity extends BaseActivity implements
		View.OnClickListener, PlatformActionListener {

	EditText accountEdit;
	EditText pwdEdit;
	Button loginButton;
	Button forgetPwdButton;
	ImageView registButton;

	ImageView logoImage;
	LinearLayout accountLayout;
	LinearLayout passwordLayout;
	RelativeLayout btnLayout;

	LinearLayout loginLayout;
	LinearLayout loginTypeLayout;
	Button backButton;

	private ImageView qqLoginView, weixinLoginView, sinaLoginView,
			phoneLoginView;
	private ImageView bgImage;

	/**
	 * These four constants are read nowhere in this class; the chosen login method is kept in
	 * loginType, which starts at -1 until a login option is tapped.
	 */
	private final int typeOne = 1;
	private final int typeTwo = 2;
	private final int typeThree = 3;
	private final int typeFour = 4;
	private int loginType = -1;

	/**
	 * Holds the grade saved for the user and area, read back from AppPrefs after a what 56 login;
	 * "-1" means none has been chosen yet and sends the user to the grade screen.
	 */
	private String bookType = "-1";
	private long lastTime = 0;
	/**
	 * Separate from getHandler(): the ShareSDK callbacks post to this LoginHandler, which is built
	 * with this activity, while the API calls in this class are given getHandler().
	 */
	private Handler handler = new LoginHandler(this);

	@Override
	public final int getLayoutId() {
		return R.layout.login;
	}

	@Override
	public final ItemViewHolder getTitleBar() {
		return null;
	}

	/** 授权 */
	private void authorize(Platform plat) {
		// The result arrives in onComplete, onCancel or onError on this activity; showUser(null)
		// asks the platform for the signed-in user's profile once authorization finishes.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1001 is the registration screen. RESULT_OK fills both fields and clicks the
		// login button, which runs the normal onClick validation and login. 5002 only opens the
		// phone form with the fields filled, leaving the user to press login.
		if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {
				String username = data.getStringExtra("name");
				String pwd = data.getStringExtra("pwd");
				accountEdit.setText(username);
				pwdEdit.setText(pwd);
				loginButton.performClick();
			} else if (resultCode == 5002) {
				loginType = AppConstants.LOGIN_TYPE_PHONE;
				backButton.setVisibility(View.VISIBLE);
				loginLayout.setVisibility(View.VISIBLE);
				loginTypeLayout.setVisibility(View.GONE);
				String username = data.getStringExtra("name");
				String pwd = data.getStringExtra("pwd");
				accountEdit.setText(username);
				pwdEdit.setText(pwd);
			}
		} else if (requestCode == 1002) {
			if (resultCode == RESULT_OK) {
				ToastUtil.showToast(this, "重置密码成功");
			}
		} else if (requestCode == 5001 && resultCode == 5001) {
			dismissLoading();
		} else if (requestCode == 5001 && resultCode == RESULT_OK) {
			if (ApiService.isNetworkAvailable(this)) {
				// check level
				ApiService.getInstance().getUserLevelList(getUserKey(),
						getHandler());
			} else {
				ToastUtil.showToast(this, R.string.nonet);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every click first disables the tapped view and queues a LoginEnableViewRunnable for it
		// one second later, so repeat taps in that second land on a disabled view.
		v.setEnabled(false);
		getHandler().postDelayed(new LoginEnableViewRunnable(this, v), 1000);
		// Username is trimmed but the password is not, so a password made only of spaces passes
		// the empty check and is sent as typed.
		if (v == loginButton) {
			String username = accountEdit.getText().toString().trim();
			String pwd = pwdEdit.getText().toString();
			if (TextUtils.isEmpty(username)) {
				showToast("请输入用户名");
			} else if (TextUtils.isEmpty(pwd)) {
				showToast("请输入密码");
			} else if (ApiService.isNetworkAvailable(this)) {
				showProgress("正在登录，请稍候...");
				ApiService.getInstance().login(LoginActivity.this, username,
						pwd, getHandler());
			} else {
				ToastUtil.showToast(this, R.string.nonet);
			}
		} else if (v == registButton) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("ifRigist", true);
			ActivityLauncher.startActivityWithExtrasForResult(this,
					RegistActivity.class, bundle, 1001);
		} else if (v == forgetPwdButton) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("ifRigist", false);
			// The forgotten-password flow is reset to step 1 before launch; onResume does the same
			// each time this screen returns to the front.
			AppPrefs.getInstance().setForgetPwdStep(1);
			ActivityLauncher.startActivityWithExtrasForResult(this,
					FogetPwdActivity.class, bundle, 1002);
		} else if (v == phoneLoginView) {
			loginType = AppConstants.LOGIN_TYPE_PHONE;
			backButton.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.VISIBLE);
			loginTypeLayout.setVisibility(View.GONE);
		} else if (v == backButton) {
			// Back steps from the password form to the list of login options; only when that list
			// is already showing does it open GuideActivity with flag true and close this screen.
			// onKeyUp repeats this for the hardware key.
			if (loginLayout.getVisibility() == View.VISIBLE) {
				loginLayout.setVisibility(View.GONE);
				loginTypeLayout.setVisibility(View.VISIBLE);
			} else {
				Bundle bundle = new Bundle();
				bundle.putBoolean("flag", true);
				ActivityLauncher.startActivityWithExtras(LoginActivity.this,
						GuideActivity.class, bundle);
				finish();
			}
		} else if (v == qqLoginView) {
			if (ApiService.isNetworkAvailable(LoginActivity.this)) {
				// loginType is set before authorizing so that a later successful login stores the
				// right method through AppPrefs.setLoginType.
				loginType = AppConstants.LOGIN_TYPE_QQ;
				authorize(ShareSDK.getPlatform(QZone.NAME));
			} else {
				ToastUtil.showToast(this, R.string.nonet);
			}

		} else if (v == sinaLoginView) {
			if (ApiService.isNetworkAvailable(LoginActivity.this)) {
				loginType = AppConstants.LOGIN_TYPE_SINA;
				authorize(ShareSDK.getPlatform(SinaWeibo.NAME));
			} else {
				ToastUtil.showToast(this, R.string.nonet);
			}
		} else if (v == weixinLoginView) {
			if (ApiService.isNetworkAvailable(LoginActivity.this)) {
				loginType = AppConstants.LOGIN_TYPE_WECHAT;
				authorize(ShareSDK.getPlatform(Wechat.NAME));
			} else {
				ToastUtil.showToast(this, R.string.nonet);
			}
		}
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		ToastUtil.showToast(this, R.string.auth_cancel);
		// A cancelled authorization shows a toast and posts message 2 to the LoginHandler.
		this.handler.sendEmptyMessage(2);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// 获取用户信息成功
		if (action == 8) {
			// 发送用户信息
			Message msg = new Message();
			msg.what = 4;
			msg.obj = new Object[] { platform.getName(), res };
			handler.sendMessage(msg);
		}

	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ShareSDK is initialised before any view is wired, so the platform lookups in onClick
		// have it ready.
		ShareSDK.initSDK(this);

		accountEdit = (EditText) getView(R.id.nameEt);
		pwdEdit = (EditText) getView(R.id.pwdEt);

		loginButton = (Button) getView(R.id.loginBtn);
		registButton = (ImageView) getView(R.id.registBtn);
		registButton.setImageBitmap(BitmapUtil.loadBitmap(this,
				R.drawable.img_tv_regist));
		forgetPwdButton = (Button) getView(R.id.fpwdBtn);

		loginButton.setOnClickListener(this);
		registButton.setOnClickListener(this);
		forgetPwdButton.setOnClickListener(this);

		logoImage = (ImageView) getView(R.id.logo);
		logoImage.setImageBitmap(BitmapUtil
				.loadBitmap(this, R.drawable.logo_tongbudu));
		accountLayout = (LinearLayout) getView(R.id.lin1);
		accountLayout.setBackground((BitmapUtil.loadDrawable(this, R.drawable.login_edi_long)));
		passwordLayout = (LinearLayout) getView(R.id.lin2);
		passwordLayout
				.setBackground((BitmapUtil.loadDrawable(this, R.drawable.login_edi_long)));
		btnLayout = (RelativeLayout) getView(R.id.btnRe);

		qqLoginView = (ImageView) getView(R.id.qqLogin);
		weixinLoginView = (ImageView) getView(R.id.weixinLogin);
		sinaLoginView = (ImageView) getView(R.id.sinaLogin);
		phoneLoginView = (ImageView) getView(R.id.phoneLogin);
		phoneLoginView.setImageBitmap(BitmapUtil.loadBitmap(LoginActivity.this,
				R.drawable.img_login_by_phone));
		qqLoginView.setOnClickListener(this);
		weixinLoginView.setOnClickListener(this);
		sinaLoginView.setOnClickListener(this);
		phoneLoginView.setOnClickListener(this);
		loginLayout = (LinearLayout) getView(R.id.loginLin);
		loginTypeLayout = (LinearLayout) getView(R.id.loginTypeLin);
		backButton = (Button) getView(R.id.doBack);
		backButton.setOnClickListener(this);

		bgImage = (ImageView) getView(R.id.bg);

		// The background is decoded from a drawable URI with disk caching only, subsampled and
		// stored as RGB_565, and shows the main_bg4 colour while it loads.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
				.showImageOnLoading(R.color.main_bg4).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage("drawable://"+R.drawable.bg_login, bgImage, options);

		// Sizes multiply before dividing so integer truncation happens once. With thirdScreenHeight
		// 1080 the logo is 1080*3*172/1080 = 516 high and 1167 wide.
		ScreenUtil
				.setHeight(logoImage, thirdScreenHeight * 3 * 172
						/ 1080);
		ScreenUtil.setWidth(logoImage, thirdScreenHeight * 3 * 389
				/ 1080);
		ScreenUtil.setHeight(loginButton, thirdScreenHeight * 4 / 11);
		// Width derives from the already truncated height to keep a 370:122 shape. With
		// thirdScreenHeight 1080 the height is 392 and the width is 392*370/122 = 1188.
		ScreenUtil.setWidth(loginButton, thirdScreenHeight * 4 / 11 * 370 / 122);
		ScreenUtil.setHeight(forgetPwdButton, thirdScreenHeight * 4 / 11);
		ScreenUtil.setWidth(forgetPwdButton, thirdScreenHeight * 4 / 11 * 370 / 122);
		ScreenUtil.setHeight(accountLayout, thirdScreenHeight * 4 / 15);
		// Input rows take 1313/2208 of the full width. With halfScreenWidth 540 that is
		// 1080*1313/2208 = 642 pixels.
		ScreenUtil.setWidth(accountLayout, halfScreenWidth * 2 * 1313
				/ 2208);
		ScreenUtil.setHeight(passwordLayout, thirdScreenHeight * 4 / 15);
		ScreenUtil.setWidth(passwordLayout, halfScreenWidth * 2 * 1313
				/ 2208);
		ScreenUtil.setHeight(btnLayout, thirdScreenHeight * 4 / 11);
		ScreenUtil.setWidth(btnLayout, halfScreenWidth * 2 * 1313
				/ 2208);
			// The four login option images share the height of the login button and stretch to
			// 743:132. With thirdScreenHeight 1080 each is 392 high and 392*743/132 = 2206 wide.
			ScreenUtil.setHeight(qqLoginView, thirdScreenHeight * 4 / 11);
			ScreenUtil.setWidth(qqLoginView, thirdScreenHeight * 4 / 11 * 743 / 132);
			ScreenUtil.setHeight(weixinLoginView, thirdScreenHeight * 4 / 11);
			ScreenUtil.setWidth(weixinLoginView, thirdScreenHeight * 4 / 11 * 743 / 132);
			ScreenUtil.setHeight(sinaLoginView, thirdScreenHeight * 4 / 11);
			ScreenUtil.setWidth(sinaLoginView, thirdScreenHeight * 4 / 11 * 743 / 132);
			ScreenUtil.setHeight(phoneLoginView, thirdScreenHeight * 4 / 11);
			ScreenUtil.setWidth(phoneLoginView, thirdScreenHeight * 4 / 11 * 743 / 132);

		ScreenUtil.setHeight(registButton, thirdScreenHeight * 3 * 44
				/ 1080);
		ScreenUtil.setWidth(registButton, thirdScreenHeight * 3 * 247
				/ 1080);
		ScreenUtil.setHeight(backButton, thirdScreenHeight * 3 * 102
				/ 1080);
		ScreenUtil.setWidth(backButton, thirdScreenHeight * 3 * 189
				/ 1080);

		// Margin changes are wrapped so that an exception from ScreenUtil.setMargins is only
		// printed and onCreate still goes on to the counter check.
		try {
			ScreenUtil
					.setMargins(logoImage, 0, thirdScreenHeight * 3 * 60
							/ 1080, 0, 0);

				ScreenUtil.setMargins(qqLoginView, 0, thirdScreenHeight * 3
						* 60 / 1080, 0, 0);
				ScreenUtil.setMargins(weixinLoginView, 0,
						thirdScreenHeight * 4 / 11, 0, 0);
				ScreenUtil.setMargins(sinaLoginView, 0, thirdScreenHeight * 3 * 10
						/ 1080, 0, 0);
				// Multiplies by 4 and by 4 before dividing by 11 and by 5; with thirdScreenHeight
				// 1080 this gives 17280/11 = 1570, then 1570/5 = 314.
				ScreenUtil.setMargins(phoneLoginView, 0, thirdScreenHeight * 4 * 4
						/ 11 / 5, 0, 0);

			ScreenUtil.setMargins(registButton, 0, thirdScreenHeight * 4 * 4 / 11 / 5, 0, 0);
			ScreenUtil.setMargins(accountLayout, 0, thirdScreenHeight / 3, 0, 0);
			ScreenUtil.setMargins(passwordLayout, 0, thirdScreenHeight / 20, 0, 0);
			ScreenUtil.setMargins(btnLayout, 0, thirdScreenHeight / 3, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A counter of 1 signals that the account was signed in elsewhere; it is reset to 0
		// straight away, so the notice shows only on the first creation after it was set.
		if (App.counter.intValue() == 1) {
			showToast("您的账号已在其他地方登录");
		}
		App.counter = 0;
	}

	@Override
	public final void handleMessage(int what, String s) {
		switch (what) {
		// Case 56 drops the progress indicator and falls through into case 1, so both share the
		// same parsing; only 56 later runs the book and grade navigation.
		case 56:
			dismissLoading();
		case 1:
			LoginResponseBean loginResponseBean = JsonUtil.fromJson(s,
					LoginResponseBean.class);
			if (loginResponseBean != null) {
				if (isSuccess(loginResponseBean)) {
					// 登录成功
					String logStr = "lrb:"+JsonUtil.toJson(loginResponseBean);
					// The response fields go into Settings2 through setters whose names differ
					// from the fields they receive. For example, the app type is stored with
					// setLastBookId and read back below as the user area.
					Settings2 settings2 = new Settings2();
					settings2.setTheme(loginResponseBean.getAccount());
					logStr = "mobile : "+loginResponseBean.getAccount()+"  "+settings2.getTheme();
					
					settings2.setAvatarUrl(loginResponseBean.getClassCode());
					settings2.setUserId(loginResponseBean.getNickName());
					settings2.setToken(loginResponseBean.getRealName());
					settings2.setNickname(loginResponseBean.getGold());
					settings2.setFontSize(loginResponseBean.getStatus());
					settings2.setLastBookId(loginResponseBean.getAppType());
					settings2.setReadMode(loginResponseBean.getHomework());
					settings2.setCacheDir(loginResponseBean.getLevel());
					settings2.setEncoding(loginResponseBean.getUseLevel());
					settings2.setDownloadPath(loginResponseBean.getExpireDate());
					
					App.getInstance().getComponent().setSettings(settings2);
					// 过期日期为空或已过期则锁定
					if (AppUtils
							.isBlankOrNull(loginResponseBean.getExpireDate())) {
						AppPrefs.getInstance().setLocked(getUserKey(), true);
					} else {
						String toExpireTimeStr = loginResponseBean
								.getExpireDate() + " 00:00:00";
						String toTimeStr = loginResponseBean.getTime()
								+ " 00:00:00";
						DateFormat dateFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						try {
							Date toExpireTime = dateFormat
									.parse(toExpireTimeStr);
							Date toTime = dateFormat.parse(toTimeStr);
							long diff = toExpireTime.getTime()
									- toTime.getTime();
							if (diff < 0) {
								AppPrefs.getInstance().setLocked(getUserKey(), true);
							} else {
								AppPrefs.getInstance().setLocked(getUserKey(), false);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					// Reached only after a successful response, so a failed login keeps the
					// previously stored login type.
					AppPrefs.getInstance().setLoginType(loginType);

					if (what == 56) {
						String userArea = "";
						if (App.getInstance().getComponent() != null
								&& App.getInstance().getComponent().getSettings() != null) {
							// userArea is the app type copied from the response at setLastBookId
							// above.
							userArea = App.getInstance().getComponent().getSettings().getLastBookId();
						}

						// 为空或为 "7" 时进入选书页面
						if (AppUtils.isBlankOrNull(userArea) || (!AppUtils.isBlankOrNull(userArea) && userArea.equals("7"))) {
							Bundle bundle = new Bundle();
							bundle.putString("phone", accountEdit.getText().toString().trim());
							ActivityLauncher.startActivityWithExtras(this, SelectBookActivity.class, bundle);
						} else {
							bookType = AppPrefs.getInstance().getBookType(getUserKey(), userArea);
							if (bookType.equals("-1")) {
								// 尚未选择年级时进入年级页面
								String area = "";
								if (App.getInstance().getComponent().getSettings() != null) {
									area = App.getInstance().getComponent().getSettings().getLastBookId();
								}
								Bundle bundle = new Bundle();
								bundle.putString("appType", area);
								bundle.putString("phone", accountEdit.getText().toString().trim());
								Intent intent = new Intent(getActivityContext(),
										GradeActivityNew.class);
								intent.putExtra("from_login", true);
								intent.putExtras(bundle);
								startActivityForResult(intent, 1);
							}
						}
					}
					// 状态为 0 时进入手机验证页面
					if (loginResponseBean.getStatus() == 0) {
						ActivityLauncher.startActivity(
								LoginActivity.this,
								VerifyMobileActivity.class, 5001);
					} else {
						setResult(RESULT_OK);
						finish();
					}
				} else {
					// The null test is always true here because the outer branch already checked
					// it; -200 is reported as a network error rather than a login error.
					if ((loginResponseBean != null && loginResponseBean
							.getResultCode() == -200)) {
						// 网络错误
						dismissLoading();
						ToastUtil.showToast(this, R.string.net_error);
					} else {
						// 登录错误
						dismissLoading();
						// Result code 1 clears the password and focuses it, 2 focuses the
						// username, 3 reports the device limit, and any other code shows an
						// unknown error.
						if (loginResponseBean.getResultCode() == 1) {
							showToast("密码错误，请重新输入");
							pwdEdit.setText("");
							pwdEdit.requestFocus();
						} else if (loginResponseBean.getResultCode() == 2) {
							showToast("用户名不存在");
							accountEdit.requestFocus();
						} else if (loginResponseBean.getResultCode() == 3) {
							showToast("您登录设备已超过三台 ，请重新注册帐号");
						} else {
							showToast("未知错误");
						}
					}
				}
			} else {
				// 服务器异常
				dismissLoading();
				showToast("服务器异常，请稍后重试");
			}
			break;
		// Case 23 parses the level list into an ActiveLevelBean, saves it, and then closes with
		// RESULT_OK even when parsing returns null.
		case 23:
			dismissLoading();
			String logStr = "请求level："+s;
			ActiveLevelBean activeLevelBean = JsonUtil.fromJson(s,
					ActiveLevelBean.class);
			saveActiveLevels(activeLevelBean);
			setResult(RESULT_OK);

			finish();
			break;
		}
	}

	/**
	 * Joins every item's level with commas and drops the trailing one, so levels 3 and 5 are saved
	 * as "3,5". A null bean, a null list or an empty list saves nothing and keeps the earlier
	 * value.
	 */
	private static void saveActiveLevels(ActiveLevelBean activeLevelBean) {
		if (activeLevelBean != null && activeLevelBean.getList() != null) {
			int size = activeLevelBean.getList().size();
			if (size > 0) {
				StringBuilder levels = new StringBuilder();

				for (int i = 0; i < size; i++) {
					ActiveLevelItem level = activeLevelBean.getList().get(i);
					levels.append(level.getLevel() + ",");
				}
				if (levels.length() > 0) {
					String levelsValue = levels.toString().substring(0,
							levels.length() - 1);
					String logStr = "level: "+levelsValue;
					AppPrefs.getInstance().setActiveLevel(levelsValue);
				}
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (loginLayout.getVisibility() == View.VISIBLE) {
				loginLayout.setVisibility(View.GONE);
				loginTypeLayout.setVisibility(View.VISIBLE);
				return true;
			} else {
				Bundle bundle = new Bundle();
				bundle.putBoolean("flag", true);
				ActivityLauncher.startActivityWithExtras(LoginActivity.this,
						GuideActivity.class, bundle);
				finish();
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forgotten-password progress restarts at step 1 whenever this screen is resumed,
		// including on return from FogetPwdActivity.
		AppPrefs.getInstance().setForgetPwdStep(1);
	}

}
