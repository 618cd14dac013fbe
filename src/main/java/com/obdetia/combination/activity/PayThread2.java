/*
 * Runs off the UI thread. It constructs com.alipay.android.app.sdk.a with the activity and
 * levelHandler, calls its a method with orderInfo, and posts a non-null return value to
 * levelHandler as message 1, with the string in obj. A null return posts nothing.
 */
package com.obdetia.combination.activity;

import android.os.Message;

final class PayThread2 extends Thread {
	PayThread2(WeeklyCourseActivity activity, String orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	final WeeklyCourseActivity activity;
	private final String orderInfo;

	@Override
	public final void run() {
		final com.alipay.android.app.sdk.a alipay = new com.alipay.android.app.sdk.a(
				activity, activity.levelHandler);
		final String result = alipay.a(orderInfo);
		if (result != null) {
			final Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			activity.levelHandler.sendMessage(msg);
		}
	}
}
