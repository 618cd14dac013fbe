/*
 * Forwards each click to the wrapped listener, which must be non-null by the time a click arrives.
 */
package com.obdetia.combination.util;

import android.view.View;

final class DelegatingClickListener implements View.OnClickListener {
	private final View.OnClickListener listener;

	DelegatingClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void onClick(View v) {
		listener.onClick(v);
	}

}
