/*
 * Runs an activation screen. A submit with a non-empty code starts a progress indicator and sets
 * activationCode from the device UUID. When a type 21 reply reports success, three strings
 * produced by AesEncryptor are saved to private preferences and the screen closes; other replies
 * show a toast. onClick must run before the reply arrives, because every encrypt call builds its
 * first argument from activationCode.
 */
package com.obdetia.combination.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.response.ActivateResponseBean;
import com.obdetia.combination.util.AesEncryptor;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.JsonUtil;
import com.obdetia.combination.model.ItemViewHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ActivateActivity extends BaseActivity implements View.OnClickListener {

	EditText codeInput;
	Button submitButton;
	/**
	 * Set only in onClick, from the device UUID rather than the typed text; until then it is null,
	 * and string concatenation would insert the text null into each encrypt argument.
	 */
	String activationCode = null;

	@Override
	public final int getLayoutId() {
		return R.layout.activate;
	}

	@Override
	public final ItemViewHolder getTitleBar() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		codeInput = (EditText) getView(R.id.codeEt);
		submitButton = (Button) getView(R.id.submitBtn);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {

			// The typed code is only checked for emptiness here; this class does not otherwise
			// read its text.
			if (TextUtils.isEmpty(codeInput.getText().toString()))
				showToast("请输入激活码");
			else {
				showProgress("正在激活，请稍候...");
				activationCode = AppUtils.getDeviceUuid(getActivityContext());
			}
		}
	}

	@Override
	public final void handleMessage(int messageType, String message) {
		switch (messageType) {
		case 21:// 激活请求的返回

			// The loading indicator is dismissed before parsing, so it closes on success and
			// failure alike.
			dismissLoading();
			ActivateResponseBean result = JsonUtil.fromJson(message,
					ActivateResponseBean.class);
			// On success the word active, the date returned in the reply, and today's date
			// formatted as yyyy-MM-dd are each encrypted together with the same fixed prefix plus
			// activationCode.
			if (isSuccess(result)) {
				String a = null;
				String b = null;
				String c = null;
				// An exception in any encrypt call skips the remaining calls, so the later values
				// stay null while earlier ones keep their results; the preferences are written
				// either way.
				try {
					a = AesEncryptor.encrypt("cambkids2014" + activationCode,
							"active");
					b = AesEncryptor
							.encrypt("cambkids2014" + activationCode,
									result.getDate());

					Calendar cal = Calendar.getInstance();
					c = AesEncryptor.encrypt("cambkids2014" + activationCode,
							new SimpleDateFormat("yyyy-MM-dd")
									.format(cal.getTime()));
				} catch (Exception e) {
					e.printStackTrace();
				}

				SharedPreferences sp = getSharedPreferences("sp",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("a", a);
				editor.putString("b", b);
				editor.putString("c", c);
				// commit writes synchronously, so the three values are stored before finish closes
				// the screen.
				editor.commit();
				finish();

			} else {
				// Code 1 and code 2 get their own messages; any other code, or a null result that
				// reaches this branch, gets the generic failure toast.
				if (result != null && result.getResultCode() == 1) {
					showToast("激活码不存在，请重试");
				} else if (result != null && result.getResultCode() == 2) {
					showToast("激活码已使用，请重试");
				} else {
					showToast("激活失败，请重试");
				}
			}

			break;

		default:
			break;
		}
	}
}
