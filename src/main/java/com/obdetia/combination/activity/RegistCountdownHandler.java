/*
 * Drives a one-second countdown on the registration screen's verify-code button. Each message 0
 * lowers the activity's counter, and while the counter stays above zero it shows the seconds left,
 * keeps the button disabled and posts the next tick.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

final class RegistCountdownHandler extends Handler {

	final RegistActivity activity;

	RegistCountdownHandler(RegistActivity registActivity) {
		activity = registActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			RegistActivity target = activity;
			target.countdown = target.countdown - 1;
			// At zero the activity's onBottomReached runs and no tick is posted, so counting 1
			// down to 0 ends the loop.
			if (activity.countdown == 0)
				activity.onBottomReached();
			else {
				activity.getVerifyCodeButton.setText(new StringBuilder("倒计时:").append(activity.countdown).append("秒").toString());
				activity.getVerifyCodeButton.setEnabled(false);
				activity.handler.sendEmptyMessageDelayed(0, 1000L);
			}
			break;
		}
	}
}
