/*
 * Handles the gallery's back button: in list mode it closes the activity; otherwise it leaves the
 * sub gallery and returns to the main gallery.
 */
package com.obdetia.combination.activity;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {

	final ReadGalleryActivity activity;

	BackButtonListener(ReadGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.listMode) {
			activity.finish();
		} else {
			// Leaving the sub gallery hides the right title button and calls stop on the player
			// binder.
			activity.rightTitleButton.setVisibility(8);
			activity.pb.stop();
			activity.subGalleryLayout.setVisibility(8);
			activity.mainGalleryLayout.setVisibility(0);
			// The title becomes the user name followed by the grade label.
			activity.titleController.setText(new StringBuilder(String.valueOf(activity.userName)).append(activity.getGradeLabel()).toString());
		}
	}
}
