/*
 * Handles payment results posted with what equal to 1, parsing msg.obj as a PayResult string.
 * Status 9000 shows a purchase dialog, which is created once and reused, and calls onActivated.
 * Status 6001 shows a cancel toast and moves the gallery selection off the current position. Any
 * other status or message code is ignored.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

import com.obdetia.combination.ui.PurchaseSuccessDialog;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.util.pay.PayResult;

final class PayResultHandler extends Handler 
{
	PayResultHandler(WeeklyCourseActivity weeklyCourseActivity) {
		this.activity = weeklyCourseActivity;
	}

	final WeeklyCourseActivity activity;
	
	@Override
	public void handleMessage(Message msg) {
		PayResult payResult = new PayResult((String) msg.obj);

		switch (msg.what) {
		case 1:
			if (payResult.getResultStatus().equals("9000")) {

				if (activity.activateDialog == null) {
					activity.activateDialog = new PurchaseSuccessDialog(
							activity, activity.level);
				}

				activity.activateDialog.show();
				// The size is applied after show(). The height works out to thirdScreenHeight * 2
				// in integer math; for example, 300 gives 1800 / 3 = 600.
				activity.activateDialog.getWindow().setLayout(
						activity.halfScreenWidth, activity.thirdScreenHeight * 3 * 2 / 3);

				activity.onActivated();
			} else if (payResult.getResultStatus().equals("6001")) {
				ToastUtil.showToast(activity, "已取消操作");

				// Selects a neighbour: the previous item when position is the last one, otherwise
				// the next. For example, with a count of 5, position 4 selects 3.
				activity.galleryFlow
						.setSelection(activity.position == activity.adapter
								.getCount() - 1 ? activity.position - 1
								: activity.position + 1);
				activity.adapter.notifyDataSetChanged();

			}
			break;

		default:
			break;
		}
	}

}
