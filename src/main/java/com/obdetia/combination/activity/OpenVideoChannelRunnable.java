/*
 * Starts VideoChannelMainActivity with no extras when run; the menu listener posts it 700 ms after
 * a permitted tap on item 3.
 */
package com.obdetia.combination.activity;

import android.content.Intent;

final class OpenVideoChannelRunnable implements Runnable {
    final MainMenuClickListener parent;

    OpenVideoChannelRunnable(MainMenuClickListener mainMenuClickListener) {
        this.parent = mainMenuClickListener;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(this.parent.activity.getActivityContext(), VideoChannelMainActivity.class);
        this.parent.activity.startActivity(intent);
    }
}
