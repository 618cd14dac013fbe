/*
 * Sets the given view enabled when run, so posting it with a delay turns the view back on later.
 */
package com.obdetia.combination.activity;

import android.view.View;

final class LoginEnableViewRunnable implements Runnable {
    private final View view;
    final LoginActivity activity;

    LoginEnableViewRunnable(LoginActivity loginActivity, View view) {
        this.activity = loginActivity;
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.setEnabled(true);
    }
}
