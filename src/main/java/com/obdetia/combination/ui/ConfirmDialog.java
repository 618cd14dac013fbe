/*
 * Shows a non-cancelable two-button confirmation dialog, sized from a 1920x1080 design, that
 * reports the user's choice to a caller-supplied Handler. Either constructor inflates the layout,
 * wires both buttons to onClick and scales the top area and buttons; the second constructor also
 * fills in the text. A click posts message 2001 for cancel or 3002 for sure, then dismisses. The
 * context must be an Activity because its window manager is read through a cast.
 */
package com.obdetia.combination.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.util.ScreenUtil;

public final class ConfirmDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
	Button cancelButton;
	Context context;
	Handler callbackHandler;
	Button sureButton;
	TextView contentView;
	TextView contentView2;
	RelativeLayout topLayout;
	int screenWidth;
	int screenHeight;

	
	public ConfirmDialog(Context context, Handler callbackHandler) {
		super(context, R.style.customDialog);
		// The cast throws ClassCastException for a non-Activity context; ScreenUtil is initialised
		// here before its size getters are read below.
		ScreenUtil.init(context, ((Activity)context).getWindowManager());
		this.context = context;
		this.callbackHandler = callbackHandler;
		screenWidth = ScreenUtil.getScreenWidth();
		screenHeight = ScreenUtil.getScreenHeight();
		View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_normal_confirm, null);
		
		topLayout = (RelativeLayout) dialogView.findViewById(R.id.topRe);
		cancelButton = (Button) dialogView.findViewById(R.id.doCancel);
		cancelButton.setOnClickListener(this);
		sureButton = (Button) dialogView.findViewById(R.id.sure);
		sureButton.setOnClickListener(this);
		contentView = (TextView) dialogView.findViewById(R.id.contentTv);
		
		// Sizes scale from a 1920x1080 design with integer division; at 1280x720 the width is
		// 1280*1162/1920 = 774 and the top height 720*314/1080 = 209.
		ScreenUtil.setWidth(topLayout, screenWidth * 1162 / 1920);
		ScreenUtil.setHeight(topLayout, screenHeight * 314 / 1080);
		ScreenUtil.setWidth(cancelButton, screenWidth * 1162 / 1920);
		ScreenUtil.setHeight(cancelButton, screenHeight * 136 / 1080);
		ScreenUtil.setWidth(sureButton, screenWidth * 1162 / 1920);
		ScreenUtil.setHeight(sureButton, screenHeight * 136 / 1080);
		
		// With cancelable off, Back presses and outside taps do not close the dialog; only the two
		// buttons do.
		setCancelable(false);
		setContentView(dialogView);
	}

	public ConfirmDialog(Context context, Handler callbackHandler, String content) {
		super(context, R.style.customDialog);
		ScreenUtil.init(context, ((Activity)context).getWindowManager());
		this.context = context;
		this.callbackHandler = callbackHandler;
		screenWidth = ScreenUtil.getScreenWidth();
		screenHeight = ScreenUtil.getScreenHeight();
		View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_normal_confirm, null);
		
		topLayout = (RelativeLayout) dialogView.findViewById(R.id.topRe);
		cancelButton = (Button) dialogView.findViewById(R.id.doCancel);
		cancelButton.setOnClickListener(this);
		sureButton = (Button) dialogView.findViewById(R.id.sure);
		sureButton.setOnClickListener(this);
		contentView = (TextView) dialogView.findViewById(R.id.contentTv);
		// Only this constructor looks up the second text view; the first constructor leaves
		// contentView2 null.
		contentView2 = (TextView) dialogView.findViewById(R.id.contentTv2);
		// A null content keeps the text from the layout.
		if(content != null) {
			contentView.setText(content);
		}
		
		ScreenUtil.setWidth(topLayout, screenWidth * 1162 / 1920);
		ScreenUtil.setHeight(topLayout, screenHeight * 314 / 1080);
		ScreenUtil.setWidth(cancelButton, screenWidth * 1162 / 1920);
		ScreenUtil.setHeight(cancelButton, screenHeight * 136 / 1080);
		ScreenUtil.setWidth(sureButton, screenWidth * 1162 / 1920);
		ScreenUtil.setHeight(sureButton, screenHeight * 136 / 1080);
		
		setCancelable(false);
			setContentView(dialogView);
	}
	
	/**
	 * Replaces the main text only; contentView2 is untouched.
	 */
	public final void setContent(String content) {
		contentView.setText(content);
		
	}

	/**
	 * Compares the clicked view by identity against the two buttons: cancel posts 2001 and sure
	 * posts 3002 to the handler, each followed by dismiss; clicks from any other view are ignored.
	 */
	public final void onClick(View v) {
		// 如果是取消按钮，取消dialog
		if (v == cancelButton) {
			callbackHandler.sendEmptyMessage(2001);
			dismiss();
		} else if (v == sureButton) {
			callbackHandler.sendEmptyMessage(3002);
			dismiss();

		}
	}

	public final void onDismiss(DialogInterface dialog) {
	}
}
