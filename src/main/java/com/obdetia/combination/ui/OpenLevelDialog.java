/*
 * Confirms opening a level. setLevelPrompt fills the two prompt lines, and the cancel and sure
 * buttons post empty messages 2001 and 2002 to the caller's Handler before dismissing. Widths and
 * heights come from ScreenUtil as fractions of the screen, and the dialog ignores the back key.
 * The context must be an Activity, since the constructor casts it to get the WindowManager.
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

/**开启提示
 */
public final class OpenLevelDialog extends Dialog implements DialogInterface.OnDismissListener,View.OnClickListener{
	Context context;
	Handler handler;
	Button cancelButton,sureButton;
	RelativeLayout topLayout;
	TextView contentText1,contentText2;
	int screenWidth;
	int screenHeight;
	public OpenLevelDialog(Context context,Handler handler) {
		super(context,R.style.customDialog);
		ScreenUtil.init(context, ((Activity)context).getWindowManager());
		this.context = context;
		this.handler = handler;
		//获取屏幕的宽和高
		screenWidth = ScreenUtil.getScreenWidth();
		screenHeight = ScreenUtil.getScreenHeight();
		
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_open_level, null);
		//控件初始化
		topLayout = (RelativeLayout)view.findViewById(R.id.topRe);
		contentText1 = (TextView)view.findViewById(R.id.contentTv1);
		contentText2 = (TextView)view.findViewById(R.id.contentTv2);
		cancelButton = (Button)view.findViewById(R.id.doCancel);
		cancelButton.setOnClickListener(this);
		sureButton = (Button)view.findViewById(R.id.sure);
		sureButton.setOnClickListener(this);
		
		//设置控件的大小
		ScreenUtil.setWidth(topLayout, screenWidth*1162/1920);
		ScreenUtil.setHeight(topLayout, screenHeight*314/1080);
		
		// Each button gets the full 1162/1920 width rather than half of it; a screen 1280 pixels
		// wide gives 774.
		ScreenUtil.setWidth(cancelButton, screenWidth*1162/1920);
		ScreenUtil.setHeight(cancelButton, screenHeight * 136 / 1080);
		ScreenUtil.setWidth(sureButton, screenWidth*1162/1920);
		ScreenUtil.setHeight(sureButton, screenHeight * 136 / 1080);
	
		setCancelable(false);
		setContentView(view);
		
	}
	
	public final void setLevelPrompt(String level,int count){
		// Builds the prompt from its arguments, so level "3" and count 2 give 您确定开启3级别吗？ and
		// 您当前有2次开启级别的机会. Call it after construction, because the text views are looked up there.
		contentText1.setText("您确定开启"+level+"级别吗？");
		contentText2.setText("您当前有"+count+"次开启级别的机会");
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
