/*
 * Receives a click with its title array, item index and view.
 */
package com.obdetia.combination.ui;

import android.view.View;

public interface ItemClickListener {

	public abstract void onItemClick(String[] titles, int index, View view);
}
