/*
 * Re-enables a view clicked in CommentaryActivity when the handler runs it, one second after
 * onClick disabled it.
 */
package com.obdetia.combination.activity.subact;

import android.view.View;

/**
 * 防抖任务，延迟重新允许点击按钮
 */
final class CommentaryEnableTask implements Runnable {
    final CommentaryActivity activity;
    private final View view;

    @Override
    public final void run() {
        // Runs on the handler's thread, the same one that posted it.
        view.setEnabled(true);
    }

    CommentaryEnableTask(CommentaryActivity a, View v) {
        super();
        activity = a;
        view = v;
    }
}
