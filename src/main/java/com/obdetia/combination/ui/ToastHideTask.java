/*
 * Runnable that CustomToast posts to take its view off the screen through removeView.
 */
package com.obdetia.combination.ui;

final class ToastHideTask implements Runnable {

    final CustomToast toast;

    ToastHideTask(CustomToast toast) {
        this.toast = toast;
    }

//    调用并删除此视图
    public final void run() {
        toast.removeView();
    }
}
