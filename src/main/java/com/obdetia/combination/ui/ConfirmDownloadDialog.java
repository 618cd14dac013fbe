/*
 * Shows a confirmation dialog with two buttons sized as fractions of the screen. It reports the
 * choice to the caller's Handler as an empty message, 2001 for the close button and 2002 for the
 * login button, and then dismisses itself. The constructor does all the setup. The context must be
 * an Activity because it is cast to one for its WindowManager.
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

/**确认下载
 */

public  final class ConfirmDownloadDialog extends Dialog implements DialogInterface.OnDismissListener,View.OnClickListener{
	Context context;
	Handler handler;
	Button closeButton,loginButton;
	RelativeLayout topLayout;
	int screenWidth;
	int screenHeight;
	public ConfirmDownloadDialog(Context context,Handler handler) {
		super(context,R.style.customDialog);
		ScreenUtil.init(context, ((Activity)context).getWindowManager());
		this.context = context;
		this.handler = handler;
		//获取屏幕的宽和高
		screenWidth = ScreenUtil.getScreenWidth();
		screenHeight = ScreenUtil.getScreenHeight();
		
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm_download, null);
		//控件初始化
		topLayout = (RelativeLayout)view.findViewById(R.id.topRe);
		closeButton = (Button)view.findViewById(R.id.doClose);
		closeButton.setOnClickListener(this);
		loginButton = (Button)view.findViewById(R.id.doLogin);
		loginButton.setOnClickListener(this);

		
		//设置控件的大小
		ScreenUtil.setWidth(topLayout, screenWidth*1162/1920);
		ScreenUtil.setHeight(topLayout, screenHeight*314/1080);
		
		ScreenUtil.setWidth(loginButton, screenWidth*1162/1920);
		ScreenUtil.setHeight(loginButton, screenHeight * 136 / 1080);
		ScreenUtil.setWidth(closeButton, screenWidth*1162/1920);
		ScreenUtil.setHeight(closeButton, screenHeight * 136 / 1080);
	
		// Being cancelable, the back key can close the dialog without any message reaching the
		// handler.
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
