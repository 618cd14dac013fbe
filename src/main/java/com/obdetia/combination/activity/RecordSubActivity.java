/*
 * Opens a ShareSDK share of a recording link to QQ or WeChat as soon as it is created, picking the
 * platform from the "shareType" extra. The outcome is reported to a RecordShareResultListener
 * bound to this activity. The static AppConstants.isPaused flag gates the share: a creation that
 * finds it clear sets it and shares, while one that finds it set finishes at once.
 */
package com.obdetia.combination.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.obdetia.combination.R;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.util.DialogButtonFactory;

public class RecordSubActivity extends BaseActivity {
	/**
	 * Stays -1 when the intent has no extras; if extras exist without the key, Bundle.getInt
	 * yields 0 instead.
	 */
	int shareType = -1;
	private String shareUrl = "";
	PlatformActionListener platformListener = new RecordShareResultListener(
			RecordSubActivity.this);

	@Override
	public final ItemViewHolder getTitleBar() {
		return DialogButtonFactory.createButton("", null);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.layout_guide;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			shareType = extras.getInt("shareType");
			shareUrl = extras.getString("shareUrl");
		}
		// isPaused is set before sharing and not cleared in this class, so another instance
		// created while it is still true closes without sharing.
		if (!AppConstants.isPaused) {
			AppConstants.isPaused = true;
			if (shareType == AppConstants.modeOne) {

				// **********QQ*********
				ShareParams sp = new ShareParams();
				sp.setTitle("我在英语同步读的录音快去看看吧!");
				// QQ takes the link as the title's hyperlink, whereas WeChat below takes it
				// through setUrl with the webpage share type.
				sp.setTitleUrl(shareUrl); // 标题的超链接
				sp.setText("我在英语同步读的录音，你也快来玩吧!");
				sp.setSite(getResources().getString(R.string.app_name));
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				qq.setPlatformActionListener(platformListener);
				qq.share(sp);

			} else if (shareType == AppConstants.modeTwo) {

				// **********微信*********
				ShareParams sp = new ShareParams();
				sp.setTitle("我在英语同步读的录音快去看看吧!");
				sp.setText("我在英语同步读的录音，你也快来玩吧!");
				sp.setUrl(shareUrl);
				sp.setShareType(Platform.SHARE_WEBPAGE);
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				wechat.setPlatformActionListener(platformListener);
				wechat.share(sp);

			} else if (shareType == AppConstants.modeThree) {
			}
		} else {
			this.finish();
		}
	}

	/**
	 * Neither super nor setIntent is called, so a new intent delivered to an existing instance
	 * does not replace getIntent and starts no share.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
	};

}
