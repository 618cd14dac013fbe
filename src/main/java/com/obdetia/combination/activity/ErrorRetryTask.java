package com.obdetia.combination.activity;

final class ErrorRetryTask implements Runnable {
    final ErrorActivity activity;

    ErrorRetryTask(ErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Runnable form of retry, so it can be posted.
        this.activity.retry();
    }
}
