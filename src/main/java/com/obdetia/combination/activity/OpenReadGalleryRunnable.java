/*
 * Opens ReadGalleryActivity with the same action and "tempGrade" extra as the menu variant, but
 * holds MainActivity directly instead of a menu listener.
 */
package com.obdetia.combination.activity;

import android.content.Intent;

final class OpenReadGalleryRunnable implements Runnable {
    final MainActivity activity;

    OpenReadGalleryRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(this.activity.getActivityContext(), ReadGalleryActivity.class);
        intent.setAction("com.cambkids.pep.GALERY_EBOOK");
        intent.putExtra("tempGrade", this.activity.gradeId);
        this.activity.startActivity(intent);
    }
}
