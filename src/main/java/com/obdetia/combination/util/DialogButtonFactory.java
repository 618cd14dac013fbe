/*
 * Builds ItemViewHolder buttons from a label and a click listener, where the listener either
 * finishes a given activity or forwards to a listener supplied by the caller.
 */
package com.obdetia.combination.util;

import android.app.Activity;
import android.view.View;

import com.obdetia.combination.model.ItemViewHolder;

public final class DialogButtonFactory {

	public static ItemViewHolder createFinishButton(Activity activity,
			String name) {
		ItemViewHolder model = new ItemViewHolder(new FinishActivityListener(
				activity), name);
		return model;
	}

	public static ItemViewHolder createButton(String name,
			View.OnClickListener listener) {
		ItemViewHolder model = new ItemViewHolder(new DelegatingClickListener(
				listener), name);
		return model;
	}
}
