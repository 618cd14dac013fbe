package com.obdetia.combination.activity;

final class ErrorRetryTask implements Runnable {
    final ErrorActivity activity;

    ErrorRetryTask(ErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Hides the keyboard once the advice panel has closed.
        this.activity.hideKeyboard();
    }
}
