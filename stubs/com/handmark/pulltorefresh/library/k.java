package com.handmark.pulltorefresh.library;

import android.view.View;

/** Stand-in for the pull-to-refresh library: told when the view is pulled down (a(view)) or up (a()). */
public interface k<V extends View> {
	void a(PullToRefreshBase<V> refreshView);

	void a();
}
