/*
 * Builds the same book gallery intent, with the action and "tempGrade" extra, but reaches
 * MainActivity through the MainDelayedGalleryRunnable that posted it; gradeId is read at run time.
 */
package com.obdetia.combination.activity;

import android.content.Intent;

final class OpenGalleryGradeRunnable implements Runnable {
    final MainDelayedGalleryRunnable parent;

    OpenGalleryGradeRunnable(MainDelayedGalleryRunnable mainDelayedGalleryRunnable) {
        this.parent = mainDelayedGalleryRunnable;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(this.parent.activity.getActivityContext(), BookGalleryActivity.class);
        intent.setAction("com.cambkids.pep.GALERY_EBOOK");
        intent.putExtra("tempGrade", this.parent.activity.gradeId);
        this.parent.activity.startActivity(intent);
    }
}
