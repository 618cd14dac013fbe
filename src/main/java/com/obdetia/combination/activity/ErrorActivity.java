/*
 * Shows an error screen. onCreate marks the app as in error through AppPrefs, loads a background
 * drawable through Universal Image Loader, and sizes views as fractions of a 1920-wide design. If
 * the intent carries an "error" string and AppPrefs allows sending, it posts that string as a
 * "crashlog" statistic when the network is up. The user can close the screen, or open an advice
 * panel whose submit button sends the trimmed text through ApiService with this activity's
 * handler. handleMessage turns code-48 JSON replies into toasts and finishes on success. Back
 * hides an open advice panel first; otherwise it ends the whole process.
 */
package com.obdetia.combination.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorActivity extends BaseActivity implements OnClickListener {
    private ImageView bg;
    private ImageView errorImg;
    private Button doCloseButton;
    private ImageView logo;
    private Button myAdviceButton;
    private RelativeLayout advicePanel;
    private RelativeLayout re1Panel;
    private EditText adviceInput;
    private Button closeAdviceButton;
    private Button submitButton;

    @Override
    public final int getLayoutId() {
        return R.layout.layout_error;
    }

    @Override
    public final void handleMessage(int msgCode, String response) {
        super.handleMessage(msgCode, response);
        switch (msgCode) {
            case 48:
                try {
                    // resultCode 0 shows thanks and closes the screen, and -200 shows the network
                    // error string. Any other code, or malformed JSON, shows the generic failure
                    // toast and keeps the screen open.
                    int resultCode = (new JSONObject(response)).getInt("resultCode");
                    if (resultCode == 0) {
                        ToastUtil.showToast(this, "感谢您的建议！");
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

            default:
                break;
        }
    }

    @Override
    public final ItemViewHolder getTitleBar() {
        return DialogButtonFactory.createFinishButton(this, "");
    }

    @Override
    public void onBackPressed() {
        // Back first closes the advice panel if it is visible. Otherwise it runs the default
        // handling, then kills this process and calls System.exit(0), so the whole app ends, not
        // just this screen.
        if (advicePanel.getVisibility() == View.VISIBLE)
            advicePanel.setVisibility(View.GONE);
        else {
            super.onBackPressed();
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public void onClick(View arg0) {
        if (arg0 == doCloseButton)
            finish();
        else if (arg0 == myAdviceButton)

            advicePanel.setVisibility(View.VISIBLE);
        else if (arg0 == closeAdviceButton) {
            // After hiding the panel, ErrorRetryTask is posted to run 100 ms later on a Handler
            // created on the calling thread.
            advicePanel.setVisibility(View.GONE);
            (new Handler()).postDelayed(new ErrorRetryTask(this), 100L);

        } else if (arg0 == submitButton) {
            // Input is trimmed, so whitespace-only text counts as blank. The network check comes
            // before showProgress, so no progress dialog is left up when offline.
            String adviceText = adviceInput.getText().toString().trim();
            if (AppUtils.isBlankOrNull(adviceText)) {
                showToast("请输入您的建议");
            } else {
                if (!ApiService.isNetworkAvailable(this)) {
                    ToastUtil.showToast(this, R.string.nonet);
                    return;
                }
                showProgress("正在提交，请稍后...");
                com.obdetia.combination.api.ApiService.getInstance().saveUserSuggestion(getUserKey(), adviceText,
                        getHandler());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPrefs.getInstance();
        // The in-error flag is set every time this screen is created; nothing here clears it.
        AppPrefs.setInError(true);
        this.bg = (ImageView) this.getView(R.id.bg);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageOnLoading(R.color.main_bg4)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage("drawable://2130837535", this.bg, options);
        this.errorImg = (ImageView) getView(R.id.errorImg);
        this.doCloseButton = (Button) getView(R.id.doClose);
        this.doCloseButton.setOnClickListener(this);
        this.logo = (ImageView) getView(R.id.logo);
        this.myAdviceButton = (Button) this.getView(R.id.myAdvice);
        this.myAdviceButton.setOnClickListener(this);
        this.advicePanel = (RelativeLayout) this.getView(R.id.adviceRe);
        this.advicePanel.setOnClickListener(this);
        this.re1Panel = (RelativeLayout) this.getView(R.id.re1);
        this.adviceInput = (EditText) this.getView(R.id.edi);
        this.closeAdviceButton = (Button) this.getView(R.id.closeEdi);
        this.closeAdviceButton.setOnClickListener(this);
        this.submitButton = (Button) this.getView(R.id.submit);
        this.submitButton.setOnClickListener(this);
        // Sizes scale with screen width against a 1920 design. On a 1280-wide screen the logo
        // becomes 1280*299/1920 = 199 wide and 1280*78/1920 = 52 high.
        ScreenUtil.setWidth(logo, ScreenUtil.getScreenWidth() * 299
                / 1920);

        ScreenUtil.setHeight(logo, ScreenUtil.getScreenWidth() * 78
                / 1920);
        ScreenUtil.setWidth(doCloseButton, ScreenUtil.getScreenWidth() * 60
                / 1920);

        ScreenUtil.setHeight(doCloseButton, ScreenUtil.getScreenWidth() * 60
                / 1920);
        ScreenUtil.setWidth(errorImg, ScreenUtil.getScreenWidth() * 1158
                / 1920);
        ScreenUtil.setHeight(errorImg, ScreenUtil.getScreenWidth() * 556
                / 1920);
        ScreenUtil.setWidth(myAdviceButton, ScreenUtil.getScreenWidth() * 357
                / 1920);
        ScreenUtil.setHeight(myAdviceButton, ScreenUtil
                .getScreenWidth() * 88 / 1920);

        ScreenUtil.setWidth(re1Panel, ScreenUtil.getScreenWidth() * 1657
                / 1920);

        ScreenUtil.setHeight(re1Panel, ScreenUtil.getScreenWidth() * 618
                / 1920);
        try {
            // The top margin scales with the adjusted screen height against 1080. A height of 720
            // gives 720*74/1080 = 49.
            ScreenUtil.setMargins(re1Panel, 0, ScreenUtil.getAdjustedScreenHeight() * 74 / 1080, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String error = bundle.getString("error");
            AppPrefs.getInstance();
            // The error is only sent when the preference allows it and the network is available;
            // otherwise it is dropped without notice.
            if (AppPrefs.isSendError()) {
                if (com.obdetia.combination.api.ApiService.isNetworkAvailable(this)) {
                    String content = "错误统计" + error;
                    com.obdetia.combination.api.ApiService.getInstance().sendStatistics("crashlog",
                            error, getHandler());
                }
            }
        }

    }

}
