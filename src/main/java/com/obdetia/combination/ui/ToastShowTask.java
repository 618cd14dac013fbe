/*
 * Runnable that puts the toast's pending view on screen. It copies gravity, offsets and margins
 * from CustomToast into the layout params before adding the view to the WindowManager.
 */
package com.obdetia.combination.ui;

import android.view.Gravity;

//显示Toast的Task
final class ToastShowTask implements Runnable {

    final CustomToast toast;

    ToastShowTask(CustomToast toast) {
        this.toast = toast;
    }

//    将待显示的视图加入窗口
    public final void run() {

        // All the work runs only when pendingView differs from view, so a second show while the
        // same view is still up does nothing; after a hide, view is null and the check passes
        // again.
        if (toast.view != toast.pendingView) {
//            将当前View从窗口中删除并且置空
            toast.removeView();
//            将待显示的View设为当前View
            toast.view = toast.pendingView;
        final int gravity = toast.gravity;
//        将前面得到的重力加入
            toast.params.gravity = gravity;
//        横向填满屏幕
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
                toast.params.horizontalWeight = 1.0F;
            }
//        纵向填满屏幕
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
                toast.params.verticalWeight = 1.0F;
            }
//        设置大概位置
            toast.params.x = toast.offsetX;
            toast.params.y = toast.offsetY;
//        设置纵向边距
            toast.params.verticalMargin = toast.marginVertical;
//        设置横向边距
            toast.params.horizontalMargin = toast.marginHorizontal;
//            如果视图已有父容器，先从窗口中删除，再加入窗口
            if (toast.view.getParent() != null) {
                toast.windowManager.removeView(toast.view);
            }
            toast.windowManager.addView(toast.view, toast.params);
    }
}
}
