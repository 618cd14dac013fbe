/*
 * Runnable that sets the view it was built with enabled again when it runs, so it can be posted to
 * a Handler.
 */
package com.obdetia.combination.activity.account;

import android.view.View;

final class MessageButtonEnabler
implements Runnable {
		
		MessageButtonEnabler(final MessageBox messageBox, final View view) {
			this.messageBox = messageBox;
			this.view = view;
		}
		
		@Override
		public final void run() {
			view.setEnabled(true);
		}
		
		private final View view;
		
		final MessageBox messageBox;
		
	}
