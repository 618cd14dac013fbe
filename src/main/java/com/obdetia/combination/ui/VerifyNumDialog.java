/*
 * Shows a level and a submit button in one of two layouts: mode 0 adds a verification-code field,
 * and any other mode uses a payment confirmation layout without one. Submitting sends a Message on
 * the caller's handler, with code 5003 and the trimmed input in mode 0, or 5005 otherwise.
 */
package com.obdetia.combination.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.util.ToastUtil;

/**
 * 让用户输入验证码或确认支付的对话框
 * 
 */
public final class VerifyNumDialog extends Dialog implements
		DialogInterface.OnDismissListener, OnClickListener {

	/* 程序上下文 */
	Context context;
	/* 程序handler */
	Handler handler;
	/* 用于输入验证码的EditText */
	EditText verifyEdit;
	/* 等级TextView */
	TextView levelText;
	/* 提交按钮 */
	ImageButton commitButton;
	/* 关闭按钮 */
	Button closeButton;
	// 模式(0为输入验证码，其他为支付宝支付)
	int mode;

	public VerifyNumDialog(Context context, Handler handler, int mode) {
		super(context, R.style.customDialog);

		this.context = context;
		this.handler = handler;
		this.mode = mode;

		// Only this branch sets verifyEdit; in other modes it stays null, so the code that touches
		// it checks mode first.
		if (mode == 0) {
			// 输入验证码提交
			LayoutInflater inflater0 = LayoutInflater.from(getContext());
			// 加载布局文件
			final View view = inflater0.inflate(R.layout.verifynum_dialog, null);
			verifyEdit = (EditText) view.findViewById(R.id.verifyNumEdi);
			levelText = (TextView) view.findViewById(R.id.levelTv);
			commitButton = (ImageButton) view.findViewById(R.id.doCommit);
			commitButton.setOnClickListener(this);
			closeButton = (Button) view.findViewById(R.id.close);
			closeButton.setOnClickListener(this);

			setOnDismissListener(this);
			setContentView(view);
		} else {
			// 支付宝提交
			LayoutInflater inflater1 = LayoutInflater.from(getContext());
			// 加载布局文件
			final View view = inflater1.inflate(
					R.layout.verifynum_dialog_zhifubao, null);
			levelText = (TextView) view.findViewById(R.id.levelTv);
			commitButton = (ImageButton) view.findViewById(R.id.doCommit);
			commitButton.setOnClickListener(this);
			closeButton = (Button) view.findViewById(R.id.close);
			closeButton.setOnClickListener(this);

			setOnDismissListener(this);
			setContentView(view);
		}
	}

	public void onDismiss(DialogInterface arg0) {

	}

	/**
	 * 用于设置等级信息
	 * 
	 * @param levelNum
	 *            等级
	 */
	public void setLevel(String levelNum) {
		// Resetting the field clears any code typed for the previous level.
		if (mode == 0) {
			verifyEdit.setText("");
		}
		// levelNum must be non-null; "0" and "7" map to fixed labels, and any other string is
		// shown as given, e.g. "3" shows 3.
		if (levelNum.equals("0")) {
			levelText.setText("K");
		} else if (levelNum.equals("7")) {
			levelText.setText("AVANCNDED");
		} else {
			levelText.setText(new StringBuilder(String.valueOf(levelNum))
					.toString());
		}
	}

	@Override
	public void onClick(View v) {
		// In mode 0 an input that is empty after trimming shows a toast and keeps the dialog open
		// without sending anything.
		if (v == commitButton) {
			// 点击“提交”按钮时
			if (mode == 0 && (verifyEdit != null)
					&& verifyEdit.getText().toString().trim().equals("")) {
				ToastUtil.showToast(context, "请输入验证码");
				verifyEdit.setText("");
			} else {
				Message message = new Message();
				if (mode == 0) {
					// 发送验证码
					message.what = 5003;
					message.obj = verifyEdit.getText().toString().trim();
				} else {
					// 支付成功
					message.what = 5005;
				}
				handler.sendMessage(message);
				// Only mode 1 dismisses after sending; mode 0 stays open, and so do modes other
				// than 0 and 1.
				if (mode == 1) {
					dismiss();
				}
			}
		} else if (v == closeButton) {
			// Closing sends no message to the handler.
			dismiss();
		}
	}
}
