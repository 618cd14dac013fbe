/*
 * Switches the purchase screen from the code-payment layout to the success layout with the
 * activation image. It sets RESULT_OK, so a later finish, for example from the back button,
 * reports success to the caller.
 */
package com.obdetia.combination.activity;

import android.app.Activity;
import android.view.View;

import com.obdetia.combination.R;

final class PurchaseSuccessRunnable implements Runnable {
    final PurchaseActivity activity;

    PurchaseSuccessRunnable(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.setResult(Activity.RESULT_OK);
        activity.payByCodeLayout.setVisibility(View.GONE);
        activity.successFlag.setImageResource(R.drawable.img_purchase_success_active);
        activity.successLayout.setVisibility(View.VISIBLE);
    }
}
