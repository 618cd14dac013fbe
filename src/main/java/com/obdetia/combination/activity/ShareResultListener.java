/*
 * Reports the outcome of a share on RecordActivity with a toast for cancel, completion or error.
 * Each case then shows the buttons layout again and clicks the stop button.
 */
package com.obdetia.combination.activity;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.obdetia.combination.util.ToastUtil;

final class ShareResultListener implements PlatformActionListener {

	final RecordActivity activity;

	ShareResultListener(RecordActivity activity) {
		this.activity = activity;
	}

	public void onCancel(Platform paramPlatform, int arg2) {
		ToastUtil.showToast(activity, "分享取消");
		activity.buttonsLayout.setVisibility(0);
		// performClick runs the stop button's own click listener, so the share ends the same way a
		// tap on stop would.
		activity.stopButton.performClick();
	}

	public void onComplete(Platform paramPlatform, int arg2, HashMap paramHashMap) {
		ToastUtil.showToast(activity, "分享完成");
		activity.buttonsLayout.setVisibility(0);
		activity.stopButton.performClick();
	}

	public void onError(Platform paramPlatform, int arg2, Throwable paramThrowable) {
		ToastUtil.showToast(activity, "分享出错");
		activity.buttonsLayout.setVisibility(0);
		activity.stopButton.performClick();
	}
}
