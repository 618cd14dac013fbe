package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the Alipay SDK: no payment is made, so pay answers unpaid (status 6001) unless a
 * test has called answerPaidForTests(true).
 */
public class AliPay {
	private static boolean paidForTests;

	public AliPay(Activity activity, Handler handler) {
	}

	/** For tests only. */
	public static void answerPaidForTests(boolean paid) {
		paidForTests = paid;
	}

	public String pay(String orderInfo) {
		return paidForTests ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
				: "resultStatus={6001};memo={no payment service};result={}";
	}
}
