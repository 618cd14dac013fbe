/*
 * Builds a prompt dialog with a content text, a login button and a close button, sized from
 * 1920x1080 design values to the current screen. Button presses go back to the caller as empty
 * messages on the given handler, and setContent fills the text.
 */
package com.obdetia.combination.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.ScreenUtil;

/**
 * 用户提示用户上传信息的对话框
 * 
 */
public final class UpdateInfoDialog extends Dialog implements
		DialogInterface.OnDismissListener, OnClickListener {
	int screenWidth, screenHeight;

	/* 程序上下文 */
	Context context;
	/* 程序handler */
	Handler handler;

	/* 父容器 */
	RelativeLayout topLayout;
	/* 关闭按钮 */
	Button closeButton;
	/* 登陆按钮 */
	Button loginButton;
	/*用于显示内容的TextView*/
	private TextView contentText;

	/**
	 * The context must be an Activity because its WindowManager is handed to ScreenUtil.init. When
	 * preventCanael is true the close button is hidden, leaving login as the only button.
	 */
	public UpdateInfoDialog(Context context, boolean preventCanael, Handler handler) {
		super(context, R.style.customDialog);

		// 初始化屏幕数据
		ScreenUtil.init(context, ((Activity) context).getWindowManager());

		this.context = context;
		this.handler = handler;
		screenWidth = ScreenUtil.getScreenWidth();
		screenHeight = ScreenUtil.getScreenHeight();

		LayoutInflater inflater = LayoutInflater.from(getContext());
		// 加载布局文件
		final View view = inflater.inflate(R.layout.dialog_updateinfo,
				null);
		topLayout = (RelativeLayout) view.findViewById(R.id.topRe);
		closeButton = (Button) view.findViewById(R.id.doClose);
		closeButton.setOnClickListener(this);
		loginButton = (Button) view.findViewById(R.id.doLogin);
		loginButton.setOnClickListener(this);
		contentText = (TextView) view.findViewById(R.id.contentTv);
		// 设置大小,按1920*1080的设计尺寸换算
		ScreenUtil.setWidth(topLayout, screenWidth * 1162 / 1920);
		// Each element takes 1162/1920 of the width, and heights scale the same way: a 1080 px
		// tall screen keeps 314 and 136 px, while 720 gives 209 and 90.
		ScreenUtil.setHeight(topLayout, screenHeight * 314 / 1080);
		ScreenUtil.setWidth(loginButton, screenWidth * 1162 / 1920);
		ScreenUtil.setHeight(loginButton, screenHeight * 136 / 1080);
		ScreenUtil.setWidth(closeButton, screenWidth * 1162 / 1920);
		ScreenUtil.setHeight(closeButton, screenHeight * 136 / 1080);
		// Both branches make the dialog non-cancelable, so back presses never close it; only the
		// close button's visibility changes.
		if(preventCanael){
			closeButton.setVisibility(View.GONE);
			setCancelable(false);
		}else{
			closeButton.setVisibility(View.VISIBLE);
			setCancelable(false);
		}
		
		setContentView(view);
	}

	public void onDismiss(DialogInterface arg0) {

	}

	public void setContent(String content){
		contentText.setText(AppUtils.emptyIfNull(content));
	}
	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			handler.sendEmptyMessage(2001);
			dismiss();
		} else if (v == loginButton) {
			// Login only sends 2002 and keeps the dialog open, while close sends 2001 and
			// dismisses.
			handler.sendEmptyMessage(2002);
		}
	}
}
