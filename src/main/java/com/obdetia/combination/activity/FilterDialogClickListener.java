/*
 * Applies the category picked in the filter dialog: the title shows
 * AppConstants.categories[which], and topicId becomes that name.
 */
package com.obdetia.combination.activity;

import android.content.DialogInterface;

import com.obdetia.combination.constants.AppConstants;

final class FilterDialogClickListener implements DialogInterface.OnClickListener {

	final ReadGalleryActivity activity;

	FilterDialogClickListener(ReadGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.titleText.setText(AppConstants.categories[which]);
		// Picking 全部 clears topicId to an empty string instead of storing the name.
		if ("全部".equals(AppConstants.categories[which])) {
			activity.topicId = "";
		} else {
			activity.topicId = AppConstants.categories[which];
		}
	}
}
