/*
 * When run, starts ReadGuideActivity from MainActivity's context, passing no action and no extras;
 * unlike the gallery runnables it sends no grade.
 */
package com.obdetia.combination.activity;

import android.content.Intent;

final class OpenReadGuideRunnable implements Runnable {
    final MainActivity activity;

    OpenReadGuideRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(this.activity.getActivityContext(), ReadGuideActivity.class);
        this.activity.startActivity(intent);
    }
}
