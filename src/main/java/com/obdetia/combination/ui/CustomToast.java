/*
 * Shows a short text message as a window added straight to the WindowManager, in the manner of a
 * toast. makeText builds a white, centered TextView inside a LinearLayout and stores it as
 * pendingView. show posts ToastShowTask on the Handler, which moves pendingView into view and adds
 * it with params; ToastHideTask later calls removeView. Both tasks read and write this object's
 * package-private fields, so every change to view happens on the Handler's thread.
 */
package com.obdetia.combination.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdetia.combination.R;

//自定义Toast的实现类
public final class CustomToast {
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that builds the
     * toast; that thread needs one, and both tasks run there.
     */
    private final Handler handler = new Handler();
    private int duration = 2000;
    int gravity = Gravity.BOTTOM;
    int offsetX;
    int offsetY;
    float marginVertical;
    float marginHorizontal;
    View pendingView;
    View view;
    //窗口管理器
    WindowManager windowManager;
    //窗口布局参数
    final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

    private final Runnable showRunnable = new ToastShowTask(this);

    private final Runnable hideRunnable = new ToastHideTask(this);

    //CustomToast创建方法
    private CustomToast(Context context) {
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so input keeps going to the windows underneath while
        // the message shows.
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.setTitle("Toast");
        windowManager = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
    }

    //删除视图
    final void removeView() {
        // Removing only when a parent exists skips a view that was never added. Clearing view lets
        // the next show task see that it differs from pendingView and add it again.
        if (view != null) {
            if (view.getParent() != null) {
                windowManager.removeView(view);
            }
            view = null;
        }
    }

    public final void cancel() {
        handler.post(hideRunnable);
    }

    //创建Toast方法
    public static CustomToast makeText(Context context,
                                       CharSequence text, int duration) {
        //创建CustomToast 对象
        CustomToast result = new CustomToast(context);

        LinearLayout layout = new LinearLayout(context);
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33);
        tv.setGravity(Gravity.CENTER);
        layout.setBackgroundResource(R.drawable.widget_toast_bg);
        // The text cell is sized from the screen width, e.g. 1080 px wide gives 270 by 72 px.
        layout.addView(tv, context.getResources().getDisplayMetrics().widthPixels / 4, context.getResources().getDisplayMetrics().widthPixels / 15);
        //CustomToast的View
        result.pendingView = layout;
        //CustomToast的时长
        result.duration = duration;

        return result;
    }

    //显示Toast的方法
    public final void show() {
        handler.post(showRunnable);
        // A duration of zero or less schedules no hide, so the view stays up until cancel is
        // called.
        if (duration > 0)
            handler.postDelayed(hideRunnable, duration);
    }

        //底部居中显示，并设置纵向偏移
        public final void setGravity(int offsetY) {
            this.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            this.offsetX = 0;
            // With bottom gravity, y is measured up from the bottom edge, so a larger offsetY
            // lifts the message higher.
            this.offsetY = offsetY;
        }
}
