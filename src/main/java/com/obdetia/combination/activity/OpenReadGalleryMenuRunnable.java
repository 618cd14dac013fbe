/*
 * Opens ReadGalleryActivity with the gallery action string and MainActivity's gradeId as
 * "tempGrade", read at run time. The menu listener posts it for item 4 when onBottomReached
 * returns true.
 */
package com.obdetia.combination.activity;

import android.content.Intent;

final class OpenReadGalleryMenuRunnable implements Runnable {
    final MainMenuClickListener parent;

    OpenReadGalleryMenuRunnable(MainMenuClickListener mainMenuClickListener) {
        this.parent = mainMenuClickListener;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(this.parent.activity.getActivityContext(), ReadGalleryActivity.class);
        intent.setAction("com.cambkids.pep.GALERY_EBOOK");
        intent.putExtra("tempGrade", this.parent.activity.gradeId);
        this.parent.activity.startActivity(intent);
    }
}
