/*
 * Runs an AliPay payment for the given order string on its own thread. A non-null result string is
 * sent to the activity's timerHandler as message 1, and a null result sends nothing.
 */
package com.obdetia.combination.activity;

import android.os.Message;

import com.alipay.android.app.sdk.AliPay;

final class PayThread extends Thread {

	final BookGalleryActivity activity;
	private final String orderInfo;

	PayThread(BookGalleryActivity activity, String paramString) {
		this.activity = activity;
		orderInfo = paramString;
	}

	@Override
	public void run() {
		AliPay aliPay = new AliPay(activity, activity.timerHandler);
		String str = aliPay.pay(orderInfo);
		if (str != null) {
			Message localMessage = new Message();
			localMessage.what = 1;
			localMessage.obj = str;
			activity.timerHandler.sendMessage(localMessage);
		}
	}
}
