/*
 * When run, and only if checkLevelSelected returns true, posts OpenGalleryGradeRunnable on the
 * activity's handler to open the book gallery 700 ms later.
 */
package com.obdetia.combination.activity;

final class MainDelayedGalleryRunnable implements Runnable {
    final MainActivity activity;

    MainDelayedGalleryRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        if (this.activity.checkLevelSelected()) {
            this.activity.getHandler().postDelayed(new OpenGalleryGradeRunnable(this), 700);
        }
    }
}
