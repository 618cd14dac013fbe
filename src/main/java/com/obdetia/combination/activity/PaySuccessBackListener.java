/*
 * Click handler that just finishes the payment-success activity.
 */
package com.obdetia.combination.activity;

import android.view.View;

final class PaySuccessBackListener implements View.OnClickListener {
    final PurchaseAlipaySuccessActivity activity;

    PaySuccessBackListener(PurchaseAlipaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
