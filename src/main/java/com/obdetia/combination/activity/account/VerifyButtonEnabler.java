package com.obdetia.combination.activity.account;

import android.view.View;

final class VerifyButtonEnabler implements Runnable {

	    VerifyButtonEnabler(final VerifyMobileActivity activity, final View view) {
	        this.activity = activity;
	        this.view = view;
	    }

	    @Override
	    public final void run() {
	        // The send button stays disabled while its countdown runs; onBottomReached enables it.
	        if (view != activity.sendVerifyNum || activity.countdown == 60) {
	            view.setEnabled(true);
	        }
	    }

	    private final View view;

	    final VerifyMobileActivity activity;
	    
}
