/*
 * Handles the payment result that the payment thread posts as message 1 with the result string in
 * obj. Status "9000" shows the success layout, unlocks the user in preferences, and sets
 * RESULT_OK. It then starts the success activity with the month count as extra "level" and
 * finishes. Status "6001" shows a toast, and any other status is ignored.
 */
package com.obdetia.combination.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdetia.combination.R;
import com.obdetia.combination.util.ActivityLauncher;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.util.pay.PayResult;

final class PurchaseResultHandler extends Handler {
    final PurchaseActivity activity;

    PurchaseResultHandler(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The PayResult is built before what is checked, so every message sent here must carry a
        // String or null in obj, or the cast throws.
        PayResult result = new PayResult((String) msg.obj);
        switch (msg.what) {
            case 1:
                String resultInfo = result.getResultStatus();
                // equals is called on the status, so getResultStatus must not return null.
                if (resultInfo.equals("9000")) {
                    activity.payOnlineLayout.setVisibility(View.GONE);
                    activity.successLayout.setVisibility(View.VISIBLE);
                    activity.successFlag.setImageResource(R.drawable.img_purchase_success_pay);
                    AppPrefs.getInstance().setLocked(activity.getUserKey(), false);
                    // The result is set before finish so the caller receives RESULT_OK.
                    activity.setResult(Activity.RESULT_OK);
                    Bundle extras = new Bundle();
                    extras.putInt("level", activity.monthCount);
                    ActivityLauncher.startActivityWithExtras(activity,
                            PurchaseAlipaySuccessActivity.class, extras);
                    activity.finish();
                } else if (resultInfo.equals("6001")) {
                    ToastUtil.showToast(activity, "已取消操作");
                }
                break;
            default:
                break;
        }
    }
}
