/*
 * Sets up the shared screen plumbing for an activity: it installs the layout and the title bar,
 * tracks one progress dialog, and sends handler messages back to an ActivityHost. The host
 * supplies the layout id, the title bar holder and the message handling, and this class only
 * forwards to it for those. initView must run before the cached title bar is read, and
 * unregisterActivity undoes the registration in ActivityStack that initView made.
 */
package com.obdetia.combination.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.util.ActivityStack;
import com.obdetia.combination.util.ToastUtil;

/**
 * <p>
 * description: 用于托管Activity的BaseUi代码
 * </p>
 * 
 */
public final class ActivityDelegate implements ActivityHost {

    private Activity activity;
    private ProgressDialog progressDialog;
    /**
     * activity and callback can be the same object, since BaseActivity passes itself as both.
     */
    private ActivityHost callback;
    /**
     * Filled by initView; stays null when the layout has no titleBar view or the host returns no
     * holder.
     */
    private ItemViewHolder titleBar;
    private Handler handler;
    private LayoutInflater layoutInflater;

    public ActivityDelegate(Activity activity, ActivityHost callback) {
        super();
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final int getLayoutId() {
        return callback.getLayoutId();
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
	public final <V extends View> V findView(int resId) {
        return (V) activity.findViewById(resId);
    }

    @Override
    public final void handleMessage(int what, String value) {
        callback.handleMessage(what, value);
    }

    public final void showProgress(String message) {
    	// Closing the previous dialog first keeps only one tracked dialog, because the field is
    	// about to be overwritten.
    	dismissProgress();
    	progressDialog = new ProgressDialog(activity);
    	progressDialog.setMessage(message);
    	progressDialog.setIndeterminate(true);
    	// Neither the back key nor an outside touch closes it, so it stays until dismissProgress
    	// is called.
    	progressDialog.setCancelable(false);
    	progressDialog.setCanceledOnTouchOutside(false);
    	progressDialog.show();
    }

    public final void showListDialog(final String title, final String[] items, final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setItems(items, listener);
        // The negative button has no listener and simply closes the dialog.
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    @Override
    public final ItemViewHolder getTitleBar() {
        return callback.getTitleBar();
    }

    public final void showToast(String text) {
        ToastUtil.showToast(activity, text);
    }

    public final void dismissProgress() {
    	try {
			// The field is cleared only when the dialog was showing, and any exception from
			// dismissing is ignored.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
		}
       
    }

    public final void initView() {
    	// This must come before setContentView, because Android rejects window features requested
    	// after content is added.
    	activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	ActivityStack.getInstance().push(activity);
    	// A layout id of 0 skips setContentView and leaves the content to the activity.
    	if (callback.getLayoutId() != 0) {
    		activity.setContentView(callback.getLayoutId());
    	}
    	// Only layouts that contain a titleBar view get title bar setup; all other layouts skip
    	// this block.
    	View titleBarContainer = activity.findViewById(R.id.titleBar);
    	if (titleBarContainer != null) {
    		titleBar = getTitleBar();
    		if (titleBar != null) {
    			titleBar.setButton((Button) activity.findViewById(R.id.titlebarLeftButton));
    			titleBar.setTextView((TextView) activity.findViewById(R.id.titlebarTV));
    			LinearLayout rightContainerLayout = (LinearLayout) activity.findViewById(R.id.titlebarRightContainerLayout);
    			if (titleBar.getView() != null) {
    				// The host's own view, if it has one, goes into the right-side container.
    				rightContainerLayout.addView(titleBar.getView());
    			}
    		} else {
    			// When the host gives no holder, the title bar area is hidden.
    			activity.findViewById(R.id.titleBar).setVisibility(View.GONE);
    		}
    	} 
    }

    public final void unregisterActivity() {
    	dismissProgress();
    	ActivityStack.getInstance().remove(activity);
    }

    public final Handler getHandler() {
        if (handler == null) {
            // The handler is created lazily on the calling thread's Looper, so the first call
            // decides which thread receives its messages.
            handler = new DelegateHandler(this);
        }
        return handler;
    }

    public final Context getActivityContext() {
        return (Context) activity;
    }

    public final void hideKeyboard() {
    	try {
    		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus returns null when nothing has focus, and the exception that follows
			// is swallowed, so nothing happens then.
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
    	
    }

    public final ItemViewHolder getCachedTitleBar() {
        return titleBar;
    }

    @SuppressWarnings("unchecked")
	public final <V extends View> V inflateGalleryItem() {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(activity);
        }
        // With a null parent the item is not attached, and its root layout parameters are not
        // applied until it is added to a parent.
        return (V) layoutInflater.inflate(R.layout.headicon_gallery_item, null);
    }
}
