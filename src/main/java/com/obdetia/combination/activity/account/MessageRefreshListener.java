/*
 * Pull-to-refresh callback for MessageBox. The method taking the refresh view labels it with the
 * current time, reloads via requestData and then calls onBottomReached; the no-argument method
 * only calls onBottomReached.
 */
package com.obdetia.combination.activity.account;

import android.text.format.DateUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.k;

final class MessageRefreshListener
implements k<View> {
	
	MessageRefreshListener(final MessageBox messageBox) {
		this.messageBox = messageBox;
	}
	
	@Override
	public final void a(final PullToRefreshBase<View> refreshView) {
		// Abbreviated date plus time in the device locale, taken at the moment of the pull.
		final String label = DateUtils.formatDateTime(messageBox, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		
		// Show the current time as the refresh label
		refreshView.h().a(label);
		
		messageBox.requestData();
		
		messageBox.onBottomReached();
	}
	
	@Override
	public final void a() {
			
		messageBox.onBottomReached();
		
	}
	
	final MessageBox messageBox;
	
}
