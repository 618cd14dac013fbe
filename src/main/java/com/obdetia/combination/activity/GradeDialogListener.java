/*
 * Dialog item handler that shows the chosen category label in talkText and stores it as
 * categoryId. The entry "全部" is stored as an empty categoryId instead.
 */
package com.obdetia.combination.activity;

import android.content.DialogInterface;

import com.obdetia.combination.constants.AppConstants;

final class GradeDialogListener implements DialogInterface.OnClickListener {
    final BookGalleryActivity activity;

    GradeDialogListener(BookGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is an index into AppConstants.categories, so the dialog's items must come from
        // that array in the same order.
        activity.talkText.setText(AppConstants.categories[which]);
        if ("全部".equals(AppConstants.categories[which])) {
            activity.categoryId = "";
        } else {
            activity.categoryId = AppConstants.categories[which];
        }
    }
}
