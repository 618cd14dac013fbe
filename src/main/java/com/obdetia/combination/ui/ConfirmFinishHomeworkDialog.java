/*
 * Shows a single-button prompt whose close button posts empty message 2001 to the supplied Handler
 * and then dismisses the dialog. Its sizes come from ScreenUtil as fractions of the screen. The
 * context must be an Activity because the constructor casts it.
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

/**提交作业提示
 */
public final class ConfirmFinishHomeworkDialog extends Dialog implements DialogInterface.OnDismissListener,View.OnClickListener{
	Context context;
	Handler handler;
	Button closeButton;
	RelativeLayout topLayout;
	int screenWidth;
	int screenHeight;
	
	public ConfirmFinishHomeworkDialog(Context context,Handler handler) {
		super(context,R.style.customDialog);
		ScreenUtil.init(context, ((Activity)context).getWindowManager());
		this.context = context;
		this.handler = handler;
		//获取屏幕的宽和高
		screenWidth = ScreenUtil.getScreenWidth();
		screenHeight = ScreenUtil.getScreenHeight();
		
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm_finishhomework, null);
		//控件初始化
		topLayout = (RelativeLayout)view.findViewById(R.id.topRe);
		closeButton = (Button)view.findViewById(R.id.doClose);
		closeButton.setOnClickListener(this);

		
		//设置控件的大小
		ScreenUtil.setWidth(topLayout, screenWidth*1162/1920);
		ScreenUtil.setHeight(topLayout, screenHeight*314/1080);
		
		ScreenUtil.setWidth(closeButton, screenWidth*1162/1920);
		// The button height is 136/1080 of the screen height; on a 720-pixel-high screen that is
		// 720*136/1080 = 90 after integer truncation.
		ScreenUtil.setHeight(closeButton, screenHeight * 136 / 1080);
	
		// Not cancelable, so the back key does not close it; the close button, which always sends
		// 2001 first, is the dialog's own exit.
		setCancelable(false);
		setContentView(view);
		
	}
	
	@Override
	public void onClick(View v) {
		if(v == closeButton){
			handler.sendEmptyMessage(2001);
			this.dismiss();
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {

	}

}
