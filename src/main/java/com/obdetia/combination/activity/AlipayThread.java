/*
 * Runs the payment SDK call on a separate thread and passes the result string to the activity's
 * handler as message 1. A null result sends nothing.
 */
package com.obdetia.combination.activity;

import android.os.Message;

import com.alipay.android.app.sdk.a;

final class AlipayThread extends Thread {
    final PurchaseActivity activity;
    private final String orderInfo;

    AlipayThread(PurchaseActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public final void run() {
        // The SDK object gets the same handler the result is sent to. Its call returns the result
        // string for the given order info.
        a alipay = new a(activity, activity.handler);
        String result = alipay.a(orderInfo);
        if (result != null) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            activity.handler.sendMessage(msg);
        }
    }
}
