package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

import com.obdetia.combination.api.ApiService;

final class ReadGuideLoadHandler extends Handler {

	final ReadGuideActivity activity;

	ReadGuideLoadHandler(ReadGuideActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message paramMessage) {
		// 2001 is ignored.
		if (paramMessage.what == 2001) {
			return;
		}
		if (paramMessage.what == 3002) {
			// 3002 sends the class application. commitState is sent as a String, and the reply goes to
			// the activity handler.
			activity.userInfoLoaded = false;
			activity.showProgress("正在加载，请稍候...");
			ApiService.getInstance().applyUserClass(activity.getUserKey(), activity.nameInput, activity.classInput, new StringBuilder(String.valueOf(activity.commitState)).toString(),
					activity.getHandler());
		}
	}
}
