/*
 * Starts MusicPlayerActivity with no extras when run; MainMenuClickListener posts it 700 ms after
 * a permitted tap on menu item 0.
 */
package com.obdetia.combination.activity;

import android.content.Intent;

final class OpenMusicPlayerRunnable implements Runnable {
    final MainMenuClickListener parent;

    OpenMusicPlayerRunnable(MainMenuClickListener mainMenuClickListener) {
        this.parent = mainMenuClickListener;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(this.parent.activity.getActivityContext(), MusicPlayerActivity.class);
        this.parent.activity.startActivity(intent);
    }
}
