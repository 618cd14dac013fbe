/*
 * Shows short messages through one reused Toast, plus a CustomToast whose most recent instance can
 * be cancelled.
 */
package com.obdetia.combination.util;

import android.content.Context;
import android.widget.Toast;

import com.obdetia.combination.ui.CustomToast;

final public class ToastUtil {
	private static Toast toast;
	private static CustomToast dialog;

	public static void showDialog(Context context, String message, int gravity,
			int duration) {
		dialog = CustomToast.makeText(context, message, duration);
		dialog.setGravity(gravity);
		dialog.show();
	}

	public static void dismissDialog() {
		if (dialog != null) {
			dialog.cancel();
		}
	}

	public static void showToast(Context context, int res) {
		// The Toast is created once, with the first caller's context and LENGTH_SHORT. Later calls
		// only change its text, so a new message replaces the one on screen instead of waiting
		// behind it.
		if (toast == null)
			toast = Toast.makeText(context, res, Toast.LENGTH_SHORT);
		else
			toast.setText(res);
		toast.show();
	}

	public static void showToast(Context context, String res) {
		if (toast == null)
			toast = Toast.makeText(context, res, Toast.LENGTH_SHORT);
		else
			toast.setText(res);
		toast.show();
	}
}
