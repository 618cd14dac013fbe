/*
 * Shows a two-button prompt and reports the tap to the caller's Handler as an empty message, 2001
 * from the close button and 2002 from the login button, dismissing the dialog after either. The
 * constructor casts the context to Activity to initialise ScreenUtil, then sizes the top area and
 * both buttons from the screen dimensions.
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

import com.obdetia.combination.R;
import com.obdetia.combination.util.ScreenUtil;

/**暂停存储作业
 */
public final class SaveHomeworkDialog extends Dialog implements DialogInterface.OnDismissListener,View.OnClickListener{
	Context context;
	Handler handler;
	Button closeButton,loginButton;
	RelativeLayout topLayout;
	int screenWidth;
	int screenHeight;
	public SaveHomeworkDialog(Context context,Handler handler) {
		super(context,R.style.customDialog);
		ScreenUtil.init(context, ((Activity)context).getWindowManager());
		this.context = context;
		this.handler = handler;
		//获取屏幕的宽和高
		screenWidth = ScreenUtil.getScreenWidth();
		screenHeight = ScreenUtil.getScreenHeight();
		
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_savehomework, null);
		//控件初始化
		topLayout = (RelativeLayout)view.findViewById(R.id.topRe);
		closeButton = (Button)view.findViewById(R.id.doClose);
		closeButton.setOnClickListener(this);
		loginButton = (Button)view.findViewById(R.id.doLogin);
		loginButton.setOnClickListener(this);

		
		//设置控件的大小
		ScreenUtil.setWidth(topLayout, screenWidth*1162/1920);
		// Heights follow the screen height over 1080: on a 720-pixel-high screen the top area gets
		// 720*314/1080 = 209 and each button gets 90.
		ScreenUtil.setHeight(topLayout, screenHeight*314/1080);
		
		ScreenUtil.setWidth(loginButton, screenWidth*1162/1920);
		ScreenUtil.setHeight(loginButton, screenHeight * 136 / 1080);
		ScreenUtil.setWidth(closeButton, screenWidth*1162/1920);
		ScreenUtil.setHeight(closeButton, screenHeight * 136 / 1080);
	
		// Cancelable, so the back key can close it with no message sent.
		setCancelable(true);
		setContentView(view);
		
	}
	
	@Override
	public void onClick(View v) {
		if(v == closeButton){
			handler.sendEmptyMessage(2001);
			this.dismiss();
		}else if(v == loginButton){
			handler.sendEmptyMessage(2002);
			this.dismiss();
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {

	}

}
