/*
 * Shows a non-cancelable message built around the given level and closes only when its sure button
 * is clicked.
 */
package com.obdetia.combination.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdetia.combination.R;

public final class PurchaseSuccessDialog extends Dialog implements
		DialogInterface.OnDismissListener, View.OnClickListener {

	ImageButton sureButton;
	Context context;
	TextView contentView;

	public PurchaseSuccessDialog(Context context, String currentLevel) {
		super(context, R.style.customDialog);
		this.context = context;

		View dailogView = LayoutInflater.from(getContext()).inflate(
				R.layout.purchase_success_dialog, null);
		sureButton = (ImageButton) dailogView.findViewById(R.id.sure);
		sureButton.setOnClickListener(this);
		contentView = (TextView) dailogView.findViewById(R.id.content);
		// currentLevel is inserted as given; through string concatenation, a null becomes the text
		// "null".
		contentView.setText("您已成功购买了" + "第 "
				+ currentLevel + " 级别所有的学习内容。");
		// Back presses and outside taps cannot close the dialog, so the sure button is the only
		// user control that closes it.
		setCancelable(false);
		setOnDismissListener(this);
		setContentView(dailogView);
	}

	public final void onClick(View v) {

		if (v == sureButton) {
			dismiss();
		}

	}

	public final void onDismiss(DialogInterface dialog) {
	}
}
