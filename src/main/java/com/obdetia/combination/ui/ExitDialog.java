/*
 * Asks for confirmation in a two-button dialog and posts the answer to the caller's Handler as an
 * empty message, 2001 for cancel and 2002 for the sure button, then dismisses itself. The two
 * buttons split one scaled width in half and sit beside a divider of the same height. The back key
 * cannot cancel it. The context must be an Activity because it is cast for its WindowManager.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.util.ScreenUtil;

/**退出选项
 */
public  final class ExitDialog extends Dialog implements DialogInterface.OnDismissListener,View.OnClickListener{
	Context context;
	Handler handler;
	Button cancelButton,sureButton;
	RelativeLayout topLayout;
	int screenWidth;
	int screenHeight;
	TextView contentText;
	ImageView divider;
	public ExitDialog(Context context,Handler handler) {
		super(context,R.style.customDialog);
		ScreenUtil.init(context, ((Activity)context).getWindowManager());
		this.context = context;
		this.handler = handler;
		//获取屏幕的宽和高
		screenWidth = ScreenUtil.getScreenWidth();
		screenHeight = ScreenUtil.getScreenHeight();
		
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_exit, null);
		//控件初始化
		topLayout = (RelativeLayout)view.findViewById(R.id.topRe);
		cancelButton = (Button)view.findViewById(R.id.doCancel);
		contentText = (TextView)view.findViewById(R.id.contentTv1);
		divider = (ImageView)view.findViewById(R.id.fenge);
		cancelButton.setOnClickListener(this);
		sureButton = (Button)view.findViewById(R.id.sure);
		sureButton.setOnClickListener(this);
		
		//设置控件的大小
		ScreenUtil.setWidth(topLayout, screenWidth*1162/1920);
		ScreenUtil.setHeight(topLayout, screenHeight*314/1080);
		
		// Half of the 1162/1920 width: on a 1280-wide screen 1280*1162/1920 = 774, which halves to
		// 387.
		ScreenUtil.setWidth(cancelButton, screenWidth*1162/1920/2);
		ScreenUtil.setHeight(cancelButton, screenHeight * 136 / 1080);
		// Only the divider's height is set; it matches the buttons so the separator spans the
		// button row.
		ScreenUtil.setHeight(divider, screenHeight * 136 / 1080);

		ScreenUtil.setWidth(sureButton, screenWidth*1162/1920/2);
		ScreenUtil.setHeight(sureButton, screenHeight * 136 / 1080);

		setCancelable(false);
		setContentView(view);
		
	}
	
	@Override
	public void onClick(View v) {
		if(v == cancelButton){
			handler.sendEmptyMessage(2001);
			this.dismiss();
		}else if(v == sureButton){
			handler.sendEmptyMessage(2002);
			this.dismiss();
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		
	}

}
