/*
 * Walks a user through phone number, SMS code and new password to either register an account or
 * reset a password, with isRegister choosing which server calls and prompts apply. Whichever step
 * layout is visible acts as the current state: onClick and onKeyUp move between layouts, and each
 * move records step 1, 2 or 3 in AppPrefs so onResume can restore it. Requests go through
 * ApiService with this activity's handler, and their replies come back to handleMessage keyed by
 * message number, which parses the JSON and then advances or finishes. Message 0 on the local
 * handler goes with the countdown field and is cancelled by onBottomReached.
 */
package com.obdetia.combination.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.app.App;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.model.Settings2;
import com.obdetia.combination.response.ResponseBean;
import com.obdetia.combination.response.VerifyResponseBean;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.api.ApiService;

import org.json.JSONException;
import org.json.JSONObject;

public class FogetPwdActivity extends BaseActivity
		implements
			android.view.View.OnClickListener {
	Button commitButton, validCodeButton, backButton;
	EditText phoneEdit, validCodeEdit;
	EditText pwdEdit, repwdEdit;
	ImageView logoImage;
	LinearLayout phoneStepLayout, verifyStepLayout, passwordStepLayout,
			finishStepLayout;
	/**
	 * Code returned by a successful code-request reply; it stays null until then, and the entered
	 * code is compared against it ignoring case.
	 */
	String verifyCode;
	/**
	 * Set back to 60 by onBottomReached whenever the pending message 0 is cancelled.
	 */
	int countdown = 60;
	boolean codeRequested = false;
	/**
	 * True unless the launching intent says otherwise; chooses register or reset calls and the
	 * wording of the password prompts.
	 */
	private boolean isRegister = true;

	@Override
	public final int getLayoutId() {
		return R.layout.foget_pwd;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When extras exist but lack the ifRigist key, Bundle.getBoolean returns false, so the
		// screen runs in reset mode; with no extras at all it stays in register mode.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			isRegister = bundle.getBoolean("ifRigist");
		}
		commitButton = (Button) getView(R.id.commitBtn);
		phoneEdit = (EditText) getView(R.id.phoneEt);
		validCodeEdit = (EditText) getView(R.id.validCodeEt);
		validCodeButton = (Button) getView(R.id.getValidCodeBtn);
		pwdEdit = (EditText) getView(R.id.pwdEt);
		repwdEdit = (EditText) getView(R.id.repwdEt);
		pwdEdit.setHint("请输入您的新密码");
		repwdEdit.setHint("请再次输入您的新密码");
		validCodeButton.setOnClickListener(FogetPwdActivity.this);
		commitButton.setOnClickListener(FogetPwdActivity.this);
		logoImage = (ImageView) getView(R.id.logo);
		phoneStepLayout = (LinearLayout) getView(R.id.lin1);
		verifyStepLayout = (LinearLayout) getView(R.id.lin2);
		passwordStepLayout = (LinearLayout) getView(R.id.lin3);
		finishStepLayout = (LinearLayout) getView(R.id.lin4);
		backButton = (Button) getView(R.id.doBack);
		backButton.setOnClickListener(FogetPwdActivity.this);
		// Sizes scale from thirdScreenHeight and halfScreenWidth using integer math; for
		// thirdScreenHeight 600 the logo is 300 high and 300*272/100 = 816 wide, and the commit
		// button is 1800/11 = 163 high and 163*231/76 = 495 wide.
		ScreenUtil.setHeight(logoImage, thirdScreenHeight / 2 * 1);
		ScreenUtil.setWidth(logoImage, thirdScreenHeight / 2 * 1 * 272 / 100);
		ScreenUtil.setHeight(commitButton, thirdScreenHeight * 3 / 11);
		ScreenUtil.setWidth(commitButton, thirdScreenHeight * 3 / 11 * 231 / 76);
		ScreenUtil.setHeight(backButton, thirdScreenHeight * 3 * 102 / 1080);
		ScreenUtil.setWidth(backButton, thirdScreenHeight * 3 * 189 / 1080);
		ScreenUtil.setHeight(phoneStepLayout, thirdScreenHeight * 4 / 15);
		ScreenUtil.setWidth(phoneStepLayout, halfScreenWidth * 2 * 1313 / 2208);
		ScreenUtil.setHeight(verifyStepLayout, thirdScreenHeight * 4 / 15);
		ScreenUtil.setWidth(verifyStepLayout,
				halfScreenWidth * 2 * 1313 / 2208);
		ScreenUtil.setHeight(passwordStepLayout, thirdScreenHeight * 4 / 15);
		ScreenUtil.setWidth(passwordStepLayout,
				halfScreenWidth * 2 * 1313 / 2208);
		ScreenUtil.setHeight(passwordStepLayout, thirdScreenHeight * 4 / 15);
		ScreenUtil.setWidth(passwordStepLayout,
				halfScreenWidth * 2 * 1313 / 2208);
		ScreenUtil.setHeight(finishStepLayout, thirdScreenHeight * 4 / 15);
		ScreenUtil.setWidth(finishStepLayout,
				halfScreenWidth * 2 * 1313 / 2208);
		// If setting a margin fails, the exception is printed and the rest of creation still
		// completes.
		try {
			ScreenUtil.setMargins(logoImage, 0, thirdScreenHeight / 6, 0, 0);
			ScreenUtil.setMargins(finishStepLayout, 0, thirdScreenHeight / 20, 0, 0);
			ScreenUtil.setMargins(commitButton, 0, thirdScreenHeight / 3, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final ItemViewHolder getTitleBar() {
		// This screen has no title bar.
		return null;
	}

	@Override
	public void onClick(View view) {
		// Requests a code for the trimmed phone number. An empty number or no network stops before
		// any request is sent, and the reply arrives in handleMessage.
		if (view == validCodeButton) {
			String phone = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				showToast("请输入手机号");
				return;
			}
			if (ApiService.isNetworkAvailable(this)) {
				codeRequested = true;
				showProgress("正在获取验证码，请稍候...");
				if (!isRegister) {
					ApiService.getInstance().verifyPassword(phone, getHandler());
				} else {
					ApiService.getInstance().getRegVerify(phone, getHandler());
				}

			} else {
				ToastUtil.showToast(this, R.string.nonet);
			}
		} else if (view == commitButton) {
			String phone = phoneEdit.getText().toString().trim();
			// What commit does depends on the visible step: at the phone step it repeats the code
			// request, at the verify step it checks the code on the device, and at the password
			// step it submits.
			if (phoneStepLayout.getVisibility() == android.view.View.VISIBLE) {
				if (TextUtils.isEmpty(phone)) {
					showToast("请输入手机号");
					return;
				}
				if (ApiService.isNetworkAvailable(this)) {
					codeRequested = true;
					showProgress("正在获取验证码，请稍候...");
					if (!isRegister) {
						ApiService.getInstance().verifyPassword(phone, getHandler());
					} else {
						ApiService.getInstance().getRegVerify(phone, getHandler());
					}
				} else {
					ToastUtil.showToast(this, R.string.nonet);
				}
			} else {
				String code = validCodeEdit.getText().toString().trim();
				if (verifyStepLayout.getVisibility() == android.view.View.VISIBLE) {
					if (TextUtils.isEmpty(code)) {
						showToast("请输入验证码");
						return;
					} else if (verifyCode != null
							&& verifyCode.equalsIgnoreCase(code)) {
						AppPrefs.getInstance().setForgetPwdStep(3);
						verifyStepLayout.setVisibility(android.view.View.GONE);
						passwordStepLayout
								.setVisibility(android.view.View.VISIBLE);
						finishStepLayout
								.setVisibility(android.view.View.VISIBLE);
						onBottomReached();
						commitButton
								.setBackgroundResource(R.drawable.selector_btn_blue_finish);
					} else {
						showToast("验证码错误，请重新输入");
					}
				} else {
					if (passwordStepLayout.getVisibility() == android.view.View.VISIBLE) {
						String pwd = pwdEdit.getText().toString().trim();
						if (TextUtils.isEmpty(pwd)) {
							String str = isRegister ? "请输入密码" : "请输入新密码";
							showToast(str);
							return;
						}
						String repwd = repwdEdit.getText().toString().trim();
						if (TextUtils.isEmpty(repwd)) {
							String string = isRegister
									? "请再次输入密码"
									: "请再次输入新密码";
							showToast(string);
							return;
						}
						// Both fields are trimmed before this comparison, so passwords that differ
						// only in leading or trailing spaces count as equal.
						if (!pwd.equals(repwd)) {
							showToast("两次输入密码不一致");
							return;
						}

						if (ApiService.isNetworkAvailable(FogetPwdActivity.this)) {
							showProgress("正在提交，请稍候...");
							// code still holds the verify field's text, which stays filled while
							// that layout is hidden, so the server gets the code the user typed at
							// the earlier step.
							if (isRegister) {
								ApiService.getInstance().register(phone, pwd, null,
										code, getHandler());
							} else {
								ApiService.getInstance().resetPassword(phone, pwd,
										code, getHandler());
							}
						} else {
							ToastUtil
									.showToast(FogetPwdActivity.this, R.string.nonet);
						}
					}
				}
			}
		} else if (view == backButton) {
			// Back moves one step toward the phone step and stores the new step number; from the
			// phone step it stores 1 and closes the screen.
			if (verifyStepLayout.getVisibility() == android.view.View.VISIBLE) {
				onBottomReached();
				verifyStepLayout.setVisibility(android.view.View.GONE);
				phoneStepLayout.setVisibility(android.view.View.VISIBLE);
				AppPrefs.getInstance().setForgetPwdStep(1);
			} else if (passwordStepLayout.getVisibility() == android.view.View.VISIBLE) {
				passwordStepLayout.setVisibility(android.view.View.GONE);
				finishStepLayout.setVisibility(android.view.View.GONE);
				verifyStepLayout.setVisibility(android.view.View.VISIBLE);
				AppPrefs.getInstance().setForgetPwdStep(2);
				commitButton.setBackgroundResource(R.drawable.selector_btn_verify);
			} else {
				AppPrefs.getInstance().setForgetPwdStep(1);
				finish();
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK :
				if (verifyStepLayout.getVisibility() == android.view.View.VISIBLE) {
					onBottomReached();
					verifyStepLayout.setVisibility(android.view.View.GONE);
					phoneStepLayout.setVisibility(android.view.View.VISIBLE);
					AppPrefs.getInstance().setForgetPwdStep(1);
				} else if (passwordStepLayout.getVisibility() == android.view.View.VISIBLE) {
					passwordStepLayout.setVisibility(android.view.View.GONE);
					finishStepLayout.setVisibility(android.view.View.GONE);
					verifyStepLayout.setVisibility(android.view.View.VISIBLE);
					AppPrefs.getInstance().setForgetPwdStep(2);
					commitButton
							.setBackgroundResource(R.drawable.selector_btn_verify);
				} else {
					result = super.onKeyUp(keyCode, event);
				}

				break;
			default :
				result = super.onKeyUp(keyCode, event);
				break;
		}
		return result;
	}

	@Override
	public final void handleMessage(int msgWhat, String msg) {
		// The progress indicator is dismissed before any reply is examined, whatever the message
		// number.
		dismissLoading();
		switch (msgWhat) {
			// register result
			case 8 :
				ResponseBean regResponseBean = JsonUtil.fromJson(msg,
						ResponseBean.class);
				// On success, a new Settings2 with the phone number as user id is installed, and
				// the phone and password are returned to the caller as name and pwd; resultCode 1
				// means the number is already registered.
				if (isSuccess(regResponseBean)) {
					showToast("注册成功");
					Settings2 settings = new Settings2();
					settings.setUserId(phoneEdit.getText().toString().trim());
					App.getInstance().getComponent().setSettings(settings);
					Intent intent = new Intent();
					intent.putExtra("name",
							phoneEdit.getText().toString().trim());
					intent.putExtra("pwd",
							pwdEdit.getText().toString().trim());
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					if (regResponseBean.getResultCode() == 1) {
						showToast("该手机号码已注册，请尝试其他号码");
					} else {
						showToast("注册失败，请重试");
					}
				}
				break;
			// verify code for an existing number
			case 40 :
				VerifyResponseBean responseBean = JsonUtil.fromJson(msg,
						VerifyResponseBean.class);
				// Cases 40 and 41 differ only in the failure toast. On success each keeps the
				// returned code, moves to step 2, posts message 0 and resizes the code button; for
				// thirdScreenHeight 600 it becomes 1800/15 = 120 high and 1800*230/47/15 = 587
				// wide.
				if (isSuccess(responseBean)) {
					verifyCode = responseBean.getVerifyCode();
					showToast("验证码已发送到手机，请注意查收");

					phoneStepLayout.setVisibility(android.view.View.GONE);
					verifyStepLayout.setVisibility(android.view.View.VISIBLE);
					AppPrefs.getInstance().setForgetPwdStep(2);
					validCodeEdit.requestFocus();
					handler.sendEmptyMessage(0);
					ScreenUtil.setHeight(validCodeButton,
							(thirdScreenHeight * 3 / 15));
					ScreenUtil.setWidth(validCodeButton,
							((thirdScreenHeight * 3) * 230 / 47 / 15));
					validCodeButton
							.setBackgroundResource(R.drawable.selector_btn_cutdown);
				} else {
					showToast("该手机号码未注册");
				}
				break;
			// verify code for a new number
			case 41 :
				VerifyResponseBean responseBean1 = JsonUtil.fromJson(msg,
						VerifyResponseBean.class);
				if (isSuccess(responseBean1)) {
					verifyCode = responseBean1.getVerifyCode();
					showToast("验证码已发送到手机，请注意查收");
					phoneStepLayout.setVisibility(android.view.View.GONE);
					verifyStepLayout.setVisibility(android.view.View.VISIBLE);
					AppPrefs.getInstance().setForgetPwdStep(2);
					validCodeEdit.requestFocus();
					handler.sendEmptyMessage(0);
					ScreenUtil.setHeight(validCodeButton,
							(thirdScreenHeight * 3 / 15));
					ScreenUtil.setWidth(validCodeButton,
							((thirdScreenHeight * 3) * 230 / 47 / 15));
					validCodeButton
							.setBackgroundResource(R.drawable.selector_btn_cutdown);
				} else {
					showToast("手机号已存在");
				}
				break;
			// password reset result
			case 29 :
				try {
					// The reply is read as raw JSON. A resultCode of "0" resets the stored step to
					// 1 and returns RESULT_OK; any other value, or a missing key that throws
					// JSONException, shows the same failure toast.
					JSONObject jsonObject = new JSONObject(msg);
					String resultCode = jsonObject.getString("resultCode");
					if (resultCode.equals("0")) {
						AppPrefs.getInstance().setForgetPwdStep(1);
						setResult(Activity.RESULT_OK);
						finish();
					} else {
						ToastUtil.showToast(this, "重置密码失败，请稍后重试");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(this, "重置密码失败，请稍后重试");
				}
				break;
			default :
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The stored step rebuilds the layouts when the activity comes back to the front. Step 2
		// also cancels the pending countdown message, and any other value leaves the layouts as
		// they are.
		int step = AppPrefs.getInstance().getForgetPwdStep();
		if (step == 1) {
			phoneStepLayout.setVisibility(android.view.View.VISIBLE);
			verifyStepLayout.setVisibility(android.view.View.GONE);
			passwordStepLayout.setVisibility(android.view.View.GONE);
			finishStepLayout.setVisibility(android.view.View.GONE);
		} else if (step == 2) {
			validCodeButton.setBackgroundResource(R.drawable.selector_btn_cutdown);
			onBottomReached();
			phoneStepLayout.setVisibility(android.view.View.GONE);
			verifyStepLayout.setVisibility(android.view.View.VISIBLE);
			passwordStepLayout.setVisibility(android.view.View.GONE);
			finishStepLayout.setVisibility(android.view.View.GONE);
		} else if (step == 3) {
			phoneStepLayout.setVisibility(android.view.View.GONE);
			verifyStepLayout.setVisibility(android.view.View.GONE);
			passwordStepLayout.setVisibility(android.view.View.VISIBLE);
			finishStepLayout.setVisibility(android.view.View.VISIBLE);
		}
	}

	/**
	 * Built during field initialization with this activity, so it exists before onCreate runs;
	 * message 0 is the one that onBottomReached and onDestroy remove.
	 */
	protected Handler handler = new PwdCountdownHandler(this);

	@Override
	public void onDestroy() {
		// The pending message 0 is removed so it is not delivered after the activity is destroyed.
		handler.removeMessages(0);
		super.onDestroy();
	}
	
	/**
	 * Cancels the pending message 0, sets countdown back to 60 and re-enables the code button with
	 * its retry text; called whenever the verify step is left or shown again.
	 */
	public final void onBottomReached() {
		handler.removeMessages(0);
		countdown = 60;
		validCodeButton.setText("重新获取验证码");
		validCodeButton.setEnabled(true);
	}
}
