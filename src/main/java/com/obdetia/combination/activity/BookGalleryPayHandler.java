/*
 * Handles the payment result sent as message 1, parsed from msg.obj into a PayResult. Status 9000
 * shows the purchase-success dialog and saves the unlocked level. Status 6001 shows a cancel toast
 * and moves the grid selection to a neighbouring item.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

import com.obdetia.combination.ui.PurchaseSuccessDialog;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.util.pay.PayResult;

final class BookGalleryPayHandler extends Handler {
	BookGalleryPayHandler(BookGalleryActivity activity) {
		this.activity = activity;
	}

	final BookGalleryActivity activity;

	@Override
	public final void handleMessage(final Message msg) {
		// The PayResult is built before the switch, so msg.obj must be a String for every message
		// code.
		final PayResult payResult = new PayResult((String) msg.obj);
		switch (msg.what) {
		// 支付宝
		case 1: {
			if (payResult.getResultStatus().equals("9000")) {
				// The success dialog is created once and reused on later successes.
				if (activity.activationDialog == null) {
					activity.activationDialog = new PurchaseSuccessDialog(
							activity, activity.levelKey);
				}
				activity.activationDialog.show();
				activity.activationDialog.getWindow().setLayout(
						activity.halfScreenWidth,
						activity.thirdScreenHeight * 3 * 2 / 3);
				// 购买成功--保存已经购买的Level
				activity.saveUnlockedLevel();
			} else if (payResult.getResultStatus().equals("6001")) {
				ToastUtil.showToast(activity, "已取消操作");
				// 取消支付-返回上一个Level
				activity.gridView
						.setSelection(activity.selectedIndex == activity.bookAdapter
								.getCount() - 1 ? activity.selectedIndex - 1
								: activity.selectedIndex + 1);
				activity.bookAdapter.notifyDataSetChanged();
			}
			break;
		}
		default:
			break;
		}
	}
}
