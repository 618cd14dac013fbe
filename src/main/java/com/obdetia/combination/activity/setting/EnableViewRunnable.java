/*
 * Re-enables the given view when run, so a screen that disables a view on tap can post this to a
 * handler to turn it back on later.
 */
package com.obdetia.combination.activity.setting;

import android.view.View;

/**
 * 延迟重新启用视图，防止用户快速点击
 */
final class EnableViewRunnable implements Runnable {
    private final View view;
    final PersonalSetting owner;

    @Override
    public final void run() {
        // The view stays disabled until the posted runnable fires; nothing here cancels it.
        view.setEnabled(true);
    }

    EnableViewRunnable(PersonalSetting setting, View view2) {
        owner = setting;
        view = view2;
    }
}
