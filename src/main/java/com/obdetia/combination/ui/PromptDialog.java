/*
 * Two-button prompt: OK posts message 1001 to the handler and leaves the dialog open, while cancel
 * only dismisses.
 */
package com.obdetia.combination.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

public final class PromptDialog extends Dialog implements
		DialogInterface.OnDismissListener, View.OnClickListener {

	Button okButton;
	Button cancelButton;
	Handler handler;

	/**
	 * Buttons are matched by identity; any other clicked view is ignored.
	 */
	public final void onClick(View view) {
		if (view == okButton) {
			handler.sendEmptyMessage(1001);
		} else if (view == cancelButton) {
			dismiss();
		}
	}

	public final void onDismiss(DialogInterface dialog) {
	}

	protected PromptDialog() {
		super(null);
	}

}
