package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

/** Stand-in for the Alipay SDK: AliPay under its short name, a(order) being pay(order). */
public class a extends AliPay {
	public a(Activity activity, Handler handler) {
		super(activity, handler);
	}

	public String a(String orderInfo) {
		return pay(orderInfo);
	}
}
