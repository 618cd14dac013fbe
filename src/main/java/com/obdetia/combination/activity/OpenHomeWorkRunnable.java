/*
 * Starts HomeWorkMainActivity with no extras when run; MainMenuClickListener posts it 700 ms after
 * a permitted tap on menu item 1.
 */
package com.obdetia.combination.activity;

import android.content.Intent;

final class OpenHomeWorkRunnable implements Runnable {
    final MainMenuClickListener parent;

    OpenHomeWorkRunnable(MainMenuClickListener mainMenuClickListener) {
        this.parent = mainMenuClickListener;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(this.parent.activity.getActivityContext(), HomeWorkMainActivity.class);
        this.parent.activity.startActivity(intent);
    }
}
