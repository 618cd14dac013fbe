/*
 * Screen where the user types a suggestion and submits it. onCreate binds and scales the views and
 * registers this activity as their click listener. onClick locks each clicked view for one second,
 * then either closes or checks the trimmed text and, when the network is up, shows progress and
 * sends the text through ApiService with this activity's handler. The reply arrives in
 * handleMessage as message 48, and its JSON resultCode decides between returning result 3001 and
 * finishing, a network-error toast, or a failure toast.
 */
package com.obdetia.combination.activity.setting;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.app.App;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.BitmapUtil;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CommitAdvice extends BaseActivity implements View.OnClickListener {

	private RelativeLayout aboutUsLayout;
	private RelativeLayout aboutUsSubLayout;
	private TextView infoText;
	private EditText contentEdit;
	private Button closeButton;
	private Button commitButton;
	private ImageView logoImage;

	@Override
	public final int getLayoutId() {
		return R.layout.commit_advice;
	}

	@Override
	public final void handleMessage(int what, String msgObj) {
		super.handleMessage(what, msgObj);
		// Progress is dismissed for every message, not only 48, so any reply ends the spinner
		// started in onClick.
		dismissLoading();
		switch (what) {
		case 48:
			try {
				JSONObject json = new JSONObject(msgObj);
				int resultCode = json.getInt("resultCode");
				if (resultCode == 0) {
					// 3001 is the result code FastQuestion checks in onActivityResult before
					// showing its success toast.
					this.setResult(3001);
					finish();
				} else if (resultCode == -200) {
					ToastUtil.showToast(this, R.string.net_error);
				} else {
					showToast("提交建议失败，请稍后重试");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast("提交建议失败，请稍后重试");
			}
			break;
		}
	}

	@Override
	public final ItemViewHolder getTitleBar() {
		return DialogButtonFactory.createFinishButton(this, "");
	}

	@Override
	public void onClick(View view) {
		// The clicked view stays disabled for 1000 ms until CommitAdviceEnabler re-enables it
		// through the activity handler, so repeated taps in that window do nothing.
		view.setEnabled(false);
		getHandler().postDelayed(new CommitAdviceEnabler(this, view), 1000);
		if (view == closeButton) {
			finish();
		} else if (view == commitButton) {
			String content = contentEdit.getText().toString().trim();
			// Because the text is trimmed first, whitespace-only input counts as empty and sends
			// nothing.
			if (AppUtils.isBlankOrNull(content)) {
				showToast("请输入您的建议");
			} else {
				if (ApiService.isNetworkAvailable(this)) {
					showProgress("正在提交，请稍后...");
					ApiService.getInstance().saveUserSuggestion(this.getUserKey(), content, this.getHandler());
				} else {
					ToastUtil.showToast(this, R.string.nonet);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logoImage = (ImageView) this.getView(R.id.logo);
		logoImage.setImageBitmap(BitmapUtil.loadBitmap(this, R.drawable.advice_logo));
		closeButton = (Button) this.getView(R.id.doClose);
		aboutUsLayout = (RelativeLayout) this.getView(R.id.aboutUsRe);
		aboutUsLayout.setBackground(BitmapUtil.loadDrawable(this, R.drawable.img_guidetv_sub_bg));
		aboutUsSubLayout = (RelativeLayout) this.getView(R.id.aboutUsReSub);
		infoText = (TextView) this.getView(R.id.infoTv);
		contentEdit = (EditText) this.getView(R.id.contentEdi);
		commitButton = (Button) this.getView(R.id.doCommit);
		commitButton.setOnClickListener(this);
		// 设置字体
		infoText.setTypeface(App.appFont);
		infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33f);
		contentEdit.setTypeface(App.appFont);
		contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38f);
		// Sizes are scaled from a 1080-pixel-high design, with thirdScreenHeight * 3 as the screen
		// height; for thirdScreenHeight 240, 83 becomes 83 * 720 / 1080 = 55. Multiplying before
		// dividing limits integer truncation.
		ScreenUtil.setHeight(closeButton, 83 * thirdScreenHeight * 3 / 1080);
		ScreenUtil.setWidth(closeButton, 83 * thirdScreenHeight * 3 / 1080);
		ScreenUtil.setHeight(commitButton, 130 * thirdScreenHeight * 3 / 1080);
		ScreenUtil.setWidth(commitButton, 382 * thirdScreenHeight * 3 / 1080);
		// Any exception from the margin calls is logged and skipped, so the screen still opens
		// with its layout margins.
		try {
			ScreenUtil.setMargins(closeButton, 0, 50 * thirdScreenHeight * 3 / 1080, 56 * thirdScreenHeight * 3 / 1080, 0);
			ScreenUtil.setMargins(aboutUsLayout, 50 * thirdScreenHeight * 3 / 1080, 30 * thirdScreenHeight * 3 / 1080, 10 * thirdScreenHeight * 3 / 1080, 50 * thirdScreenHeight * 3 / 1080);
			ScreenUtil.setMargins(aboutUsSubLayout, 67 * thirdScreenHeight * 3 / 1080, 100 * thirdScreenHeight * 3 / 1080, 115 * thirdScreenHeight * 3 / 1080, 117 * thirdScreenHeight * 3 / 1080);
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
