/*
 * Drives VerifyMobileActivity's resend countdown. Message 0 decrements countdown and either shows
 * the remaining seconds on a disabled sendVerifyNum and requeues itself after 1000 ms, or, at 0,
 * hands over to onBottomReached.
 */
package com.obdetia.combination.activity.account;

import android.os.Handler;
import android.os.Message;

final class VerifyCountdownHandler extends Handler {

	    VerifyCountdownHandler(final VerifyMobileActivity activity) {
	        this.activity = activity;
	    }

	    @Override
	    public final void handleMessage(final  Message msg) {
	        super.handleMessage(msg);

	        switch (msg.what) {
	            case 0:
	                // The first tick is sent with no delay, so from 60 the label reads 59 at once,
	                // and the tick that reaches 0 comes 59 seconds later.
	                activity.countdown--;

	                if (activity.countdown == 0) {
	                    activity.onBottomReached();
	                } else {
	                    activity.sendVerifyNum.setText("倒计时:" + activity.countdown + "秒");
	                    activity.sendVerifyNum.setEnabled(false);
	                    activity.handler.sendEmptyMessageDelayed(0, 1000);
	                }

	                break;
	        }
	    }

	    private final VerifyMobileActivity activity;

}
