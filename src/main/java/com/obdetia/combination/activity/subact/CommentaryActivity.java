/*
 * Lets the user write a comment and submit it through ApiService, then reports success back to the
 * screen that started it. onCreate styles and sizes the views and reads the comment target type
 * and ID from the intent. onClick closes the screen, or validates the trimmed text and checks the
 * network before showing progress and calling addCommentary with this screen's handler.
 * handleMessage then dismisses progress and, for code 88, reads resultCode from the JSON reply.
 * Every click disables the clicked view and posts a CommentaryEnableTask that re-enables it one
 * second later.
 */
package com.obdetia.combination.activity.subact;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.app.App;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表评论页面
 * 提供评论输入与提交功能
 */
public class CommentaryActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout aboutUsLayout;// 父布局
	private Button closeButton;
	private TextView infoText;
	private RelativeLayout aboutUsSubLayout;// 父布局
	private EditText contentEdit;
	private Button commitButton;

    /**
     * 评论目标类型
     */
    private String commentType;
    /**
     * 评论目标 ID
     */
	private String commentTypeId;

	@Override
	public final int getLayoutId() {
        return R.layout.commentary_activity;
	}

	@Override
	public final ItemViewHolder getTitleBar() {
		return DialogButtonFactory.createFinishButton(CommentaryActivity.this, "");
	}

    /**
     * 初始化界面元素与尺寸，读取传入的评论类型
     *
     * @param savedInstanceState Activity 状态
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		closeButton = (Button) getView(R.id.doClose);
		aboutUsLayout = (RelativeLayout) getView(R.id.aboutUsRe);
		aboutUsSubLayout = (RelativeLayout) getView(R.id.aboutUsReSub);
		infoText = (TextView) getView(R.id.infoTv);
		contentEdit = (EditText) getView(R.id.contentEdi);
		commitButton = (Button) getView(R.id.doCommit);
		commitButton.setOnClickListener(this);

		infoText.setTypeface(App.appFont);
		// Sizes are raw pixels (COMPLEX_UNIT_PX), so they do not scale with screen density.
		infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60);

		contentEdit.setTypeface(App.appFont);
		contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50);

		// Design size 83 on a 1080 base, multiplied before dividing; e.g. thirdScreenHeight 360 gives
		// 360*3*83/1080 = 83 px.
		ScreenUtil.setWidth(closeButton, thirdScreenHeight * 3 * 83 / 1080);
		ScreenUtil.setHeight(closeButton, thirdScreenHeight * 3 * 83 / 1080);
		
		//将该按钮的宽高固定
		ScreenUtil.setWidth(commitButton, (int)(ScreenUtil.getScreenWidth()*0.15));
		// Unlike the close button, the commit button follows screen size (15% wide, 10% high)
		// rather than thirdScreenHeight.
		ScreenUtil.setHeight(commitButton, (int)(ScreenUtil.getScreenHeight()*0.1));

		// The editor takes 45% of screen height; e.g. a 1920 px screen gives 864 px.
		ScreenUtil.setHeight(contentEdit, (int)(ScreenUtil.getScreenHeight()*0.45));

		try {
			// Each margin is a design value scaled like the close button with integer division;
			// e.g. thirdScreenHeight 400 gives 3*400*50/1080 = 55, the .5 truncated. Exceptions
			// are only printed, so onCreate still wires the close listener and reads the extras.
			ScreenUtil.setMargins(closeButton, 0, 3 * thirdScreenHeight * 50 / 1080, 3 * thirdScreenHeight * 56 / 1080, 0);
			ScreenUtil.setMargins(aboutUsLayout, 3 * thirdScreenHeight * 50 / 1080, 3 * thirdScreenHeight * 30 / 1080, 3 * thirdScreenHeight * 10 / 1080, 3 * thirdScreenHeight * 50 / 1080);
			ScreenUtil.setMargins(aboutUsSubLayout, 3 * thirdScreenHeight * 67 / 1080, 3 * thirdScreenHeight * 100 / 1080, 3 * thirdScreenHeight * 115 / 1080, 3 * thirdScreenHeight * 117 / 1080);
		} catch (Exception e) {
			e.printStackTrace();
		}

		closeButton.setOnClickListener(CommentaryActivity.this);

		Intent intent = getIntent();
		// getStringExtra returns null when an extra is absent; both values go to addCommentary
		// unchecked.
		commentType = intent.getStringExtra("cmt_type");
        commentTypeId = intent.getStringExtra("cmt_type_id");

	}

    /**
     * 点击关闭或提交
     * 提交时校验内容并调用后台评论接口
     *
     * @param v 触发点击的控件
     */
    @Override
	public void onClick(View v) {
		// 点击后禁用一秒，防止连续点击
		v.setEnabled(false);
        // The re-enable is posted before any branch runs, so it also fires after a close, a failed
        // validation or the no-network early return.
        getHandler().postDelayed(new CommentaryEnableTask(CommentaryActivity.this, v), 1000);

		if (v == closeButton) {
			finish();

		} else if (v == commitButton) {
			// Length checks use the trimmed text; e.g. "  ab " becomes "ab", length 2, and is
			// rejected.
			String contentStr = contentEdit.getText().toString().trim();
            // 限制评论最少 3 个字符，最多 300 个
            if (AppUtils.isBlankOrNull(contentStr)) {
                showToast("请输入评论");
			} else if (contentStr.length() < 3 || contentStr.length() > 300) {
				showToast("评论内容至少3个字且300字以内");
			} else {

				// The network is checked before showProgress, so no progress dialog is opened when
				// the request is never sent.
				if (!ApiService.isNetworkAvailable(this)) {
					ToastUtil.showToast(this, R.string.nonet);
					return;
				}

				showProgress("正在提交，请稍后...");
                // The reply comes back through the handler; handleMessage treats code 88 as this
                // submission's result.
                ApiService.getInstance().addCommentary(getUserKey(), commentType, contentStr, commentTypeId, getHandler());
			}
		}
	}

    /**
     * Handler 回调，处理评论提交结果
     * 提交成功则设置结果并结束 Activity
     */
    @Override
    public final void handleMessage(int what, String obj) {
        super.handleMessage(what, obj);
        // Progress is dismissed for every message, before the switch, so codes other than 88 also
        // close it.
        dismissLoading();
        switch (what) {
            case 88:
                try {
                    JSONObject jsobj = new JSONObject(obj);
                    // getInt throws JSONException when resultCode is missing or not a number; that
                    // lands in the catch and shows the failure toast.
                    int resultCode = jsobj.getInt("resultCode");
                    if (resultCode == 0) {
                        // Result code 2 tells a caller that started this screen for a result that
                        // the comment was accepted.
                        CommentaryActivity.this.setResult(2);
                        finish();
                    } else if (resultCode == -200) {
                        ToastUtil.showToast(CommentaryActivity.this, R.string.net_error);
                    } else {
                        showToast("提交评论失败，请稍后重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("提交评论失败，请稍后重试");
                }
                break;
        }
    }
}
