/*
 * Back button for the purchase screen, which moves through several layouts. From the first layout
 * it leaves. From either payment layout it returns to the first layout. From the success layout it
 * finishes with RESULT_OK.
 */
package com.obdetia.combination.activity;

import android.app.Activity;
import android.view.View;

final class PurchaseBackClickListener implements View.OnClickListener {
    final PurchaseActivity activity;

    PurchaseBackClickListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.firstLayout.getVisibility() == View.VISIBLE) {
            activity.finish();
            return;
        }
        // Both payment layouts are hidden together, so returning from either leaves only the first
        // layout visible.
        if (activity.payOnlineLayout.getVisibility() == View.VISIBLE
                || activity.payByCodeLayout.getVisibility() == View.VISIBLE) {
            activity.payOnlineLayout.setVisibility(View.GONE);
            activity.payByCodeLayout.setVisibility(View.GONE);
            activity.firstLayout.setVisibility(View.VISIBLE);
        } else if (activity.successLayout.getVisibility() == View.VISIBLE) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
