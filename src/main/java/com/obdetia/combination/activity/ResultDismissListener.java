/*
 * Dismissing the result dialog clicks the activity's close button, so a dismissal takes the same
 * path as a close click.
 */
package com.obdetia.combination.activity;

import android.content.DialogInterface;

final class ResultDismissListener implements DialogInterface.OnDismissListener {
    final ExerciseResultActivity activity;

    ResultDismissListener(ExerciseResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.close.performClick();
    }
}
