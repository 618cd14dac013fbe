/*
 * Runs both account registration and password reset on one screen, chosen by the "ifRigist" extra,
 * with a registration panel and a verification panel. Clicks send ApiService requests whose
 * replies come back through getHandler into handleMessage, where the command number picks the
 * parser and the next step. A passed phone check reveals the verification panel and requests a
 * code, and a delivered code starts a countdown as message 0 on handler. onBottomReached, the back
 * button and onDestroy remove that message. A successful registration opens the next screens and
 * returns the phone and password to the caller.
 */
package com.obdetia.combination.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.adapter.HeadIconGalleryAdapter;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.app.App;
import com.obdetia.combination.model.Settings2;
import com.obdetia.combination.response.ResponseBean;
import com.obdetia.combination.response.VerifyResponseBean;
import com.obdetia.combination.ui.JazzyViewPager;
import com.obdetia.combination.ui.TransitionEffect;
import com.obdetia.combination.util.ActivityLauncher;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.model.ItemViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 * 
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {
	// ********手机信息********
	LinearLayout stepLayout1, stepLayout2, stepLayout3, stepLayout4;
	Button registButton;
	Button getVerifyCodeButton, verifyButton;
	EditText verifyCodeEdit, phoneEdit, nickNameEdit, passwordEdit;
	Button backButton;
	String verifyCode;
	/**
	 * Countdown start value; onBottomReached restores it to 60 when the countdown ends.
	 */
	int countdown = 60;
	// ********指引层********
	JazzyViewPager viewPager;
	HeadIconGalleryAdapter pagerAdapter;
	ImageView guideBg, fingerImage;
	RelativeLayout guideLayout;

	protected Handler handler = new RegistCountdownHandler(RegistActivity.this);

	boolean codeRequested = false;
	LinearLayout registLayout;
	LinearLayout verifyLayout;
	/**
	 * Registration mode is the default when the intent carries no extras.
	 */
	private boolean isRegister = true;
	private ImageView bgImage;

	@Override
	public final ItemViewHolder getTitleBar() {
		return null;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.regist;
	}

	int[] robotImages = { R.drawable.robot_4, R.drawable.robot_3,
			R.drawable.robot_2, R.drawable.robot_1 };

	@Override
	public final void handleMessage(int command, String result) {
		// Every reply, unknown commands included, first closes the progress dialog that
		// showProgress opened before the request.
		dismissLoading();
		switch (command) {
		// 验证手机号码
		case 8:
			// JsonUtil may yield null, so the failure branches check the bean before reading its
			// result code; -200 is treated as a network error.
			ResponseBean ibean = JsonUtil.fromJson(result, ResponseBean.class);
			if (isSuccess(ibean)) {
				registLayout.setVisibility(View.GONE);
				verifyLayout.setVisibility(View.VISIBLE);
				// Clicking the code button from code sends the code request through onClick with
				// the same phone field, so the user need not press it.
				getVerifyCodeButton.performClick();
			} else {
				if (ibean != null && ibean.getResultCode() == -200) {
					ToastUtil.showToast(RegistActivity.this, R.string.net_error);
				} else if (ibean != null && ibean.getResultCode() == 1) {
					showToast("该手机号码已注册，请尝试其他号码");
				} else {
					showToast("注册失败，请重试");
				}
			}
			break;
		// 验证码
		case 40:
			VerifyResponseBean vbean1 = JsonUtil.fromJson(result,
					VerifyResponseBean.class);
			if (isSuccess(vbean1)) {
				// The server-sent code is kept so verifyButton can compare the typed code against
				// it locally.
				verifyCode = vbean1.getVerifyCode();
				showToast("验证码已发送到手机，请注意查收");
			} else {
				if (vbean1 != null && vbean1.getResultCode() == -200) {
					ToastUtil.showToast(RegistActivity.this, R.string.net_error);
				} else {
					showToast("该手机号码未注册");
				}

			}
			break;
		// 获取验证码成功
		case 47:
			VerifyResponseBean vbean0 = JsonUtil.fromJson(result,
					VerifyResponseBean.class);
			if (isSuccess(vbean0)) {
				verifyCode = vbean0.getVerifyCode();
				verifyCodeEdit.requestFocus();
				// Message 0 starts the countdown, then the button is reshaped to 230:47 for the
				// countdown background; with thirdScreenHeight 360 the height is 72 and the width
				// 1080 * 230 / 47 / 15 = 352, against 170 for the initial 111:47 shape.
				handler.sendEmptyMessage(0);
				ScreenUtil.setHeight(getVerifyCodeButton, thirdScreenHeight * 3 / 15);
				ScreenUtil.setWidth(getVerifyCodeButton, thirdScreenHeight * 3 * 230
						/ 47 / 15);
				getVerifyCodeButton
						.setBackgroundResource(R.drawable.selector_btn_cutdown);
			} else {
				if (vbean0 != null && vbean0.getResultCode() == -200) {
					ToastUtil.showToast(RegistActivity.this, R.string.net_error);
				} else {
					showToast("手机号已存在");
				}
			}
			break;

		case 49:
			// 注册成功
			if (!AppUtils.isBlankOrNull(result)) {
				VerifyResponseBean vbean2 = JsonUtil.fromJson(result,
						VerifyResponseBean.class);
				if (isSuccess(vbean2)) {
					Settings2 settings = new Settings2();
					// The trimmed phone number is stored into a new Settings2 through setTheme and
					// made the app component's settings before the next screens open.
					settings.setTheme(phoneEdit.getText().toString().trim());
					App.getInstance().getComponent().setSettings(settings);
					
					Bundle bundle = new Bundle();
					bundle.putString("phone", phoneEdit.getText().toString().trim());
					// Book selection receives the phone as its "phone" extra; the success screen
					// is started right after it.
					ActivityLauncher.startActivityWithExtras(RegistActivity.this, SelectBookActivity.class, bundle);
					ActivityLauncher.startActivityDirect(RegistActivity.this, RegistSuccessActivity.class);
					Intent intent = new Intent();
					intent.putExtra("name", phoneEdit.getText().toString()
							.trim());
					intent.putExtra("pwd", passwordEdit.getText()
							.toString().trim());
					// The caller gets phone and password as "name" and "pwd" with RESULT_OK, the
					// same keys the back paths send with code 5002.
					setResult(RESULT_OK, intent);
					finish();
				} else {
					if (vbean2 != null && vbean2.getResultCode() == -200) {
						ToastUtil.showToast(RegistActivity.this,
								R.string.net_error);
					} else {
						showToast("手机号已存在");
					}
				}
			} else {
				showToast("验证失败，请稍后重试");
			}
			break;

		case 29:
			try {
				// This reply is read as raw JSON: resultCode 0 means the reset worked and closes
				// the screen, -200 is a network error, and any other code shows nothing.
				JSONObject change = new JSONObject(result);
				int resultCode = change.getInt("resultCode");
				if (resultCode == 0) {
					ToastUtil.showToast(RegistActivity.this, "重置密码成功");
					RegistActivity.this.finish();
				} else if (resultCode == -200) {
					ToastUtil.showToast(RegistActivity.this, R.string.net_error);
				}
			} catch (JSONException e) {
				// A reply that is not JSON or lacks resultCode ends up here and shows the
				// reset-failed message.
				e.printStackTrace();
				ToastUtil.showToast(RegistActivity.this, "重置密码失败，请稍后重试");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// With extras present but no "ifRigist" key, getBoolean returns false, so the screen
			// opens in reset mode.
			isRegister = bundle.getBoolean("ifRigist");
		}

		// ***********手机信息*************
		registButton = (Button) getView(R.id.registBtn);
		phoneEdit = (EditText) getView(R.id.phoneEt);
		verifyCodeEdit = (EditText) getView(R.id.validCodeEt);
		getVerifyCodeButton = (Button) getView(R.id.getValidCodeBtn);
		passwordEdit = (EditText) getView(R.id.pwdEt);
		// The mode only changes the password hint and the submit button background; both flows use
		// the same fields.
		if (isRegister) {
			passwordEdit.setHint("输入密码");
			registButton.setBackgroundResource(R.drawable.regist_btn_selector);
		} else {
			passwordEdit.setHint("输入新密码");
			registButton.setBackgroundResource(R.drawable.btn_finish_selector);
		}
		nickNameEdit = (EditText) getView(R.id.nickNameEt);
		backButton = (Button) getView(R.id.doBack);
		backButton.setOnClickListener(this);
		getVerifyCodeButton.setOnClickListener(this);
		registButton.setOnClickListener(this);
		verifyButton = (Button) getView(R.id.verifyBtn);
		verifyButton.setOnClickListener(this);

		stepLayout1 = (LinearLayout) getView(R.id.lin1);
		stepLayout2 = (LinearLayout) getView(R.id.lin2);
		stepLayout3 = (LinearLayout) getView(R.id.lin3);
		stepLayout4 = (LinearLayout) getView(R.id.lin4);
		registLayout = (LinearLayout) getView(R.id.registLin);
		verifyLayout = (LinearLayout) getView(R.id.verifyLin);

		// ***********指引层*************
		viewPager = (JazzyViewPager) getView(R.id.mGalleryFlow);
		guideBg = (ImageView) getView(R.id.guideBg);
		fingerImage = (ImageView) getView(R.id.finger);
		guideLayout = (RelativeLayout) getView(R.id.guideRe);

		pagerAdapter = new HeadIconGalleryAdapter(RegistActivity.this,
				thirdScreenHeight);
		bgImage = (ImageView) getView(R.id.bg);

		// 显示背景图
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageOnLoading(R.color.main_bg4).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// Loaded with disk caching but no memory caching, integer subsampling and RGB_565, which
		// stores two bytes per pixel instead of four.
		ImageLoader.getInstance().displayImage(
				"drawable://2130837535", bgImage, options);

		// ***********设置尺寸*************
		// ****手机信息****
		ScreenUtil.setHeight(registButton, 3 * thirdScreenHeight / 11);
		// Width keeps a 370:122 ratio to the height; with thirdScreenHeight 360 the height is 1080
		// / 11 = 98 and the width 98 * 370 / 122 = 297.
		ScreenUtil.setWidth(registButton, 3 * thirdScreenHeight / 11 * 370 / 122);

		ScreenUtil.setHeight(stepLayout1, 4 * thirdScreenHeight / 15);
		// Each step row is 4/15 of thirdScreenHeight tall and 1313/2208 of 2 * halfScreenWidth
		// wide.
		ScreenUtil.setWidth(stepLayout1, 2 * halfScreenWidth * 1313 / 2208);
		ScreenUtil.setHeight(stepLayout2, 4 * thirdScreenHeight / 15);
		ScreenUtil.setWidth(stepLayout2, 2 * halfScreenWidth * 1313 / 2208);
		ScreenUtil.setHeight(stepLayout3, 4 * thirdScreenHeight / 15);
		ScreenUtil.setWidth(stepLayout3, 2 * halfScreenWidth * 1313 / 2208);
		ScreenUtil.setHeight(stepLayout3, 4 * thirdScreenHeight / 15);
		ScreenUtil.setWidth(stepLayout3, 2 * halfScreenWidth * 1313 / 2208);
		ScreenUtil.setHeight(stepLayout4, 4 * thirdScreenHeight / 15);
		ScreenUtil.setWidth(stepLayout4, 2 * halfScreenWidth * 1313 / 2208);

		ScreenUtil.setHeight(getVerifyCodeButton, 3 * thirdScreenHeight / 15);
		ScreenUtil.setWidth(getVerifyCodeButton, (3 * thirdScreenHeight) * 111 / 47
				/ 15);

		ScreenUtil.setHeight(verifyButton, 3 * thirdScreenHeight / 11);
		ScreenUtil.setWidth(verifyButton, 3 * thirdScreenHeight / 11 * 370 / 122);
		ScreenUtil.setHeight(backButton, 3 * thirdScreenHeight * 102 / 1080);
		ScreenUtil.setWidth(backButton, 3 * thirdScreenHeight * 189 / 1080);

		// ****指引层****
		ScreenUtil.setHeight(viewPager, 3 * thirdScreenHeight * 402 / 1080);
		ScreenUtil.setWidth(viewPager, 3 * thirdScreenHeight * 600 / 1080);

		ScreenUtil.setHeight(guideBg, 3 * thirdScreenHeight * 55 / 1080);
		ScreenUtil.setWidth(guideBg, 3 * thirdScreenHeight * 418 / 1080);

		ScreenUtil.setHeight(fingerImage, 3 * thirdScreenHeight * 123 / 1080);
		ScreenUtil.setWidth(fingerImage, 3 * thirdScreenHeight * 149 / 1080);

		// ***********设置边距*************
		try {
			ScreenUtil.setMargins(stepLayout2, 0, thirdScreenHeight / 20, 0, 0);
			ScreenUtil.setMargins(stepLayout3, 0, thirdScreenHeight / 20, 0, 0);
			// As with the sizes, a failing margin call is only printed and the guide setup below
			// still runs.
			ScreenUtil.setMargins(registButton, 0, thirdScreenHeight / 4, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// ***********指引层*************
		TransitionEffect effect = TransitionEffect.ZoomIn;
		viewPager.setTransitionEffect(effect);
		viewPager.setAdapter(new RegistPagerAdapter(this, (byte) 0));

		viewPager.setPageMargin(0);
		// Starts on index 3, the fourth page the adapter supplies.
		viewPager.setCurrentItem(3);

		// The finger slides right by 3 * thirdScreenHeight * 380 / 1080, which is 380 when
		// thirdScreenHeight is 360, over 1.5 seconds; a repeat count of 1 plays it twice before
		// the listener's end callback.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 3
				* thirdScreenHeight * 380 / 1080, 0, 0);
		translateAnimation.setAnimationListener(new RegistHideAnimationListener(
				RegistActivity.this));
		translateAnimation.setDuration(1500);
		translateAnimation.setRepeatCount(1);
		fingerImage.startAnimation(translateAnimation);

	}

	/**
	 * Ends the countdown: cancels pending message 0, restores the start value and re-enables the
	 * code button with resend text, so the next click can fetch a fresh code.
	 */
	public final void onBottomReached() {
		handler.removeMessages(0);
		countdown = 60;
		getVerifyCodeButton.setText("重新获取验证码");
		getVerifyCodeButton.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		if (v == getVerifyCodeButton) {

			// The phone goes out without a local check; register mode passes it as both arguments
			// of getNewRegVerify, and reset mode calls verifyPassword instead.
			final String phone = phoneEdit.getText().toString().trim();
			codeRequested = true;
			if (ApiService.isNetworkAvailable(RegistActivity.this)) {
				showProgress("正在获取验证码，请稍候...");
				if (isRegister) {
					ApiService.getInstance().getNewRegVerify(phone, phone,
							getHandler());
				} else {
					ApiService.getInstance().verifyPassword(phone, getHandler());
				}

			} else {
				ToastUtil.showToast(RegistActivity.this, R.string.nonet);
			}

		} else if (v == registButton) {
			// Fields are checked in the order nickname, phone, password, and the first empty one
			// stops the submit with its own toast; the nickname is required in reset mode too.
			final String nickName = nickNameEdit.getText().toString().trim();
			if (AppUtils.isBlankOrNull(nickName)) {
				showToast("请输入昵称");
				return;
			}
			final String phone = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				showToast("请输入手机号");
				return;
			}
			final String password = passwordEdit.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				if (isRegister){
					showToast("请输入密码");
				}else{
					showToast("请输入新密码");
				}
				return;
			}
			if (ApiService.isNetworkAvailable(RegistActivity.this)) {
				if (isRegister) {
					showProgress("正在注册，请稍候...");
					// Registration sends the device key, while reset sends the typed verification
					// code.
					ApiService.getInstance().register(phone, password, nickName,
							getDeviceKey(), getHandler());
				} else {
					showProgress("正在提交，请稍候...");
					ApiService.getInstance().resetPassword(phone, password,
							verifyCodeEdit.getText().toString().trim(), getHandler());
				}
			} else {
				ToastUtil.showToast(RegistActivity.this, R.string.nonet);
			}

		} else if (v == backButton) {
			// Stops the countdown before leaving, then hands the typed phone and password back
			// with result code 5002.
			handler.removeMessages(0);
			Intent intent = new Intent();
			intent.putExtra("name", phoneEdit.getText().toString().trim());
			intent.putExtra("pwd", passwordEdit.getText().toString().trim());
			setResult(5002, intent);
			finish();
		} else if (v == verifyButton) {
			String code = verifyCodeEdit.getText().toString().trim();
			if (AppUtils.isBlankOrNull(code)) {
				showToast("请输入验证码");
				return;
			}
			// The typed code must equal the one stored from a code reply; before any reply
			// verifyCode is null, so equals fails and the mismatch message shows.
			if (code.equals(verifyCode)) {
				if (ApiService.isNetworkAvailable(RegistActivity.this)) {
					showProgress("正在验证，请稍候...");
					// The stored code is sent rather than the typed text; at this point the two
					// are equal.
					ApiService.getInstance().saveRegVerify(
							phoneEdit.getText().toString().trim(), verifyCode,
							getHandler());
				} else {
					ToastUtil.showToast(RegistActivity.this, R.string.nonet);
				}
			} else {
				showToast("验证码输入有误");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing message 0 keeps a pending countdown step from arriving after the activity is
		// gone.
		handler.removeMessages(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only on the verification panel does back clear the component settings and active
			// level and return 5002 with phone and password; on the registration panel no result
			// is set here.
			if (verifyLayout.getVisibility() == View.VISIBLE){
				App.getInstance().getComponent().setSettings(null);
				AppPrefs.getInstance();
				AppPrefs.setActiveLevel("");
				Intent intent2 = new Intent();
				intent2.putExtra("name", phoneEdit.getText().toString().trim());
				intent2.putExtra("pwd", passwordEdit.getText().toString().trim());
				setResult(5002, intent2);	
			}
			break;
		default:
			break;
		}
		// Every key is passed on to super, so the normal back handling still follows.
		return super.onKeyDown(keyCode, event);
	}
}
