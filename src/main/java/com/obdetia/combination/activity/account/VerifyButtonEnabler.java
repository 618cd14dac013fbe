package com.obdetia.combination.activity.account;

import android.view.View;

final class VerifyButtonEnabler implements Runnable {

	    VerifyButtonEnabler(final VerifyMobileActivity activity, final View view) {
	        this.activity = activity;
	        this.view = view;
	    }

	    @Override
	    public final void run() {
	        view.setEnabled(true);
	    }

	    private final View view;

	    final VerifyMobileActivity activity;
	    
}
