/*
 * Builds the result dialog shown after a set of questions, with a beaten-users percentage plus
 * total and current scores. It inflates a fixed layout, loads images through BitmapUtil, and
 * scales every container and icon from 1920x1080 design sizes to the current screen. The caller
 * fills the scores through setTotalNum and setCurrentNum. Each button press reaches the caller as
 * an empty message code on the handler given at construction, and the dialog itself does nothing
 * with a press beyond dismissing.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.app.App;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.BitmapUtil;
import com.obdetia.combination.util.ScreenUtil;

/**
 * 做题完成后弹出的结果提示对话框
 * 
 */
public final class ShowResultDialog extends Dialog implements
		DialogInterface.OnDismissListener, OnClickListener {
	/**
	 * Screen size in pixels, read from ScreenUtil after init; the height is the adjusted one, and
	 * both feed the ratio arithmetic below.
	 */
	int screenWidth, screenHeight;

	/* 程序handler */
	Handler handler;
	/* 程序上下文 */
	Context context;
	/* 父容器 */
	RelativeLayout parentLayout;
	/* 子容器 */
	LinearLayout childLayout;
	/* 关闭按钮 */
	ImageView closeButton;
	/* 继续做题按钮 */
	ImageView continueButton;
	/* 用于显示积分的TextView */
	TextView totalNumText, currentNumText;
	/* 用于显示击败用户百分比的TextView */
	TextView percentText;
	/* 炫耀图片 */
	ImageView xuanyaoImage;
	/* 分享到不同平台的按钮 */
	ImageView qqButton, weixinButton, momentsButton;
	/* 分享按钮所在容器 */
	LinearLayout shareLayout;
	/* 积分容器 */
	LinearLayout scoreLayout, totalLayout, currentLayout;
	/* 积分图片 */
	ImageView totalImage, currentImage;
	/* 奖杯和星星图片 */
	ImageView awardImage, star1Image, star2Image;
	/* 是否可以继续做题的变量 */
	boolean continueMode = false;

	/**
	 * The context must be an Activity, since its WindowManager is passed to ScreenUtil.init; any
	 * other Context fails the cast. continueMode decides both the close button's image and which
	 * code it sends.
	 */
	public ShowResultDialog(final Context context, final Handler handler,
			String percent, boolean continueMode) {
		super(context, R.style.customDialog);

		// 初始化屏幕数据
		ScreenUtil.init(context, ((Activity) context).getWindowManager());

		this.context = context;
		this.handler = handler;
		this.continueMode = continueMode;

		screenWidth = ScreenUtil.getScreenWidth();
		screenHeight = ScreenUtil.getAdjustedScreenHeight();

		LayoutInflater inflater = LayoutInflater.from(getContext());
		// 加载布局文件
		final View view = inflater.inflate(R.layout.showresult_dialog, null);
		parentLayout = (RelativeLayout) view.findViewById(R.id.fatherRe);
		childLayout = (LinearLayout) view.findViewById(R.id.childLin);
		childLayout.setBackground(BitmapUtil.loadDrawable(context,
				R.drawable.img_showresult_bg));
		closeButton = (ImageView) view.findViewById(R.id.doClose);
		continueButton = (ImageView) view.findViewById(R.id.doContinue);
		closeButton
				.setBackground(BitmapUtil.loadDrawable(context, R.drawable.icon_home_close));
		continueButton.setBackground(BitmapUtil.loadDrawable(context,
				R.drawable.btn_showresult_continue));
		closeButton.setOnClickListener(this);
		continueButton.setOnClickListener(this);
		totalNumText = (TextView) view.findViewById(R.id.totalNum);
		totalNumText.setTypeface(App.appFont);
		currentNumText = (TextView) view.findViewById(R.id.currentNum);
		currentNumText.setTypeface(App.appFont);
		percentText = (TextView) view.findViewById(R.id.jibaiTv);
		percentText.setTypeface(App.appFont);
		// A blank or null percent falls back to a fixed 90% line; otherwise the value sits between
		// the prefix and the % sign, so "85" gives 击败全国85%用户.
		if (AppUtils.isBlankOrNull(percent)) {
			percentText.setText("击败全国90%用户");
		} else {
			percentText.setText("击败全国" + percent + "%用户");
		}
		xuanyaoImage = (ImageView) view.findViewById(R.id.xuanyao);
		xuanyaoImage.setImageBitmap(BitmapUtil.loadBitmap(context,
				R.drawable.icon_xuanyao));
		qqButton = (ImageView) view.findViewById(R.id.toQQ);
		weixinButton = (ImageView) view.findViewById(R.id.toWeixin);
		momentsButton = (ImageView) view.findViewById(R.id.toWeixinMoments);
		qqButton.setBackground(BitmapUtil.loadDrawable(context, R.drawable.icon_qq));
		weixinButton.setBackground(BitmapUtil.loadDrawable(context, R.drawable.icon_weixin));
		momentsButton.setBackground(BitmapUtil.loadDrawable(context, R.drawable.icon_weixinmoments));
		qqButton.setOnClickListener(this);
		weixinButton.setOnClickListener(this);
		momentsButton.setOnClickListener(this);
		shareLayout = (LinearLayout) view.findViewById(R.id.shareLin);
		scoreLayout = (LinearLayout) view.findViewById(R.id.scoreLin);
		totalLayout = (LinearLayout) view.findViewById(R.id.totalLin);
		currentLayout = (LinearLayout) view.findViewById(R.id.currentLin);
		totalImage = (ImageView) view.findViewById(R.id.totalImg);
		currentImage = (ImageView) view.findViewById(R.id.currentImg);
		awardImage = (ImageView) view.findViewById(R.id.iconAward);
		star1Image = (ImageView) view.findViewById(R.id.star1);
		star2Image = (ImageView) view.findViewById(R.id.star2);
		totalImage.setBackground(BitmapUtil.loadDrawable(context,R.drawable.icon_tv_total));
		currentImage.setBackground(BitmapUtil.loadDrawable(context,R.drawable.icon_tv_current));
		awardImage.setBackground(BitmapUtil.loadDrawable(context,R.drawable.icon_award));
		star1Image.setBackground(BitmapUtil.loadDrawable(context,
				R.drawable.icon_star_showresult));
		star2Image.setBackground(BitmapUtil.loadDrawable(context,
				R.drawable.icon_star_showresult));

		// 设置大小,容器大小都是按照1920*1080设计的，现在都换算成按比例的尺寸
		ScreenUtil.setWidth(parentLayout, screenWidth * 1296 / 1920);
		// Containers scale each axis separately: a 1280x720 screen gives the parent 1280*1296/1920
		// = 864 px wide and 720*1020/1080 = 680 px tall.
		ScreenUtil.setHeight(parentLayout, screenHeight * 1020 / 1080);
		ScreenUtil.setWidth(shareLayout, screenWidth * 1100 / 1920);
		ScreenUtil.setHeight(shareLayout, screenHeight * 164 / 1080);
		ScreenUtil.setWidth(scoreLayout, screenWidth * 1100 / 1920);
		ScreenUtil.setHeight(scoreLayout, screenHeight * 620 / 1080);
		// Icons take both sides from screenHeight only, so they keep their design aspect ratio on
		// screens whose shape differs from 16:9.
		ScreenUtil.setWidth(qqButton, screenHeight * 144 / 1080);
		ScreenUtil.setHeight(qqButton, screenHeight * 144 / 1080);
		ScreenUtil.setWidth(weixinButton, screenHeight * 144 / 1080);
		ScreenUtil.setHeight(weixinButton, screenHeight * 144 / 1080);
		ScreenUtil.setWidth(momentsButton, screenHeight * 144 / 1080);
		ScreenUtil.setHeight(momentsButton, screenHeight * 144 / 1080);
		ScreenUtil.setWidth(totalImage, screenHeight * 160 / 1080);
		ScreenUtil.setHeight(totalImage, screenHeight * 76 / 1080);
		ScreenUtil.setWidth(currentImage, screenHeight * 240 / 1080);
		ScreenUtil.setHeight(currentImage, screenHeight * 76 / 1080);
		ScreenUtil.setWidth(awardImage, screenHeight * 347 / 1080);
		ScreenUtil.setHeight(awardImage, screenHeight * 273 / 1080);
		ScreenUtil.setWidth(star1Image, screenHeight * 83 / 1080);
		ScreenUtil.setHeight(star1Image, screenHeight * 79 / 1080);
		ScreenUtil.setWidth(star2Image, screenHeight * 83 / 1080);
		ScreenUtil.setHeight(star2Image, screenHeight * 79 / 1080);
		ScreenUtil.setWidth(xuanyaoImage, screenHeight * 240 / 1080);
		ScreenUtil.setHeight(xuanyaoImage, screenHeight * 94 / 1080);
		// The extra *8 and /10 shrink the button to 80% of its design size, and integer division
		// truncates at each step: height 720 gives 720*8*596/1080 = 3178, then 317 px wide.
		ScreenUtil.setWidth(continueButton, screenHeight * 8 * 596 / 1080 / 10);
		ScreenUtil.setHeight(continueButton, screenHeight * 8 * 185 / 1080 / 10);
		// In continue mode the close button shows a wider image and is sized for it; otherwise it
		// is a 90% square, e.g. 111 px per side at height 720.
		if (continueMode) {
			// 可以继续做题的情况下，改变“关闭”按钮图章
			closeButton.setImageBitmap(BitmapUtil.loadBitmap(context, R.drawable.btn_showresult_more));
			ScreenUtil.setWidth(closeButton, screenHeight * 8 * 615 / 1080 / 10);
			ScreenUtil.setHeight(closeButton, screenHeight * 8 * 172 / 1080 / 10);
		} else {
			closeButton.setImageBitmap(BitmapUtil.loadBitmap(context, R.drawable.icon_home_close));
			ScreenUtil.setWidth(closeButton, screenHeight * 9 * 185 / 1080 / 10);
			ScreenUtil.setHeight(closeButton, screenHeight * 9 * 185 / 1080 / 10);
		}

		// 设置margin
		try {
			// Top margins of 20 design px separate the share row and the score block, e.g. 13 px
			// at height 720.
			ScreenUtil.setMargins(shareLayout, 0, screenHeight * 20 / 1080, 0,
					0);
			ScreenUtil.setMargins(scoreLayout, 0, screenHeight * 20 / 1080, 0,
					0);
			ScreenUtil.setMargins(totalLayout, screenHeight * 40 / 1080,
					screenHeight * 30 / 1080, screenHeight * 40 / 1080,
					screenHeight * 25 / 1080);
			ScreenUtil.setMargins(currentLayout, screenHeight * 40 / 1080,
					screenHeight * 25 / 1080, screenHeight * 40 / 1080,
					screenHeight * 25 / 1080);
			ScreenUtil.setMargins(closeButton, screenHeight * 70 / 1080, 0, 0,
					screenHeight * 50 / 1080);
			ScreenUtil.setMargins(continueButton, 0, 0, screenHeight * 50
					/ 1080, screenHeight * 50 / 1080);
			ScreenUtil.setMargins(xuanyaoImage, 0, screenHeight * 55 / 1080, 0,
					0);
		} catch (Exception e) {
			// A failure in any setMargins call is printed and skips the margins after it, but
			// construction still goes on to set the content view.
			e.printStackTrace();
		}

		// 设置内部属性
		setCancelable(false);
		// The dialog was just made non-cancelable, so it closes only through the dismiss calls in
		// onClick; the listener registered here does nothing on dismiss.
		setOnDismissListener(this);
		setContentView(view);
	}

	public void onDismiss(DialogInterface arg0) {

	}

	/**
	 * 加载数据，显示数据
	 * 
	 * @param totalNum
	 */
	public void setTotalNum(int totalNum) {
		
		// The score is written in plain decimal form; the view exists from construction, so this
		// may be called before or after show.
		totalNumText.setText(totalNum + "");

	}

	public void setCurrentNum(int currentNum) {
	
		currentNumText.setText(currentNum + "");

	}

	@Override
	public void onClick(View v) {
		// 点击不同部分做不同事情
		if (v == closeButton) {
			// The close button's code depends on continueMode: 2004 with it, 1003 without; either
			// way the dialog then dismisses.
			if (continueMode) {
				handler.sendEmptyMessage(2004);
			} else {
				handler.sendEmptyMessage(1003);
			}
			dismiss();
		} else if (v == continueButton) {
			handler.sendEmptyMessage(1004);
			dismiss();
		} else if (v == qqButton) {
			handler.sendEmptyMessage(7001);
			dismiss();
		} else if (v == weixinButton) {
			handler.sendEmptyMessage(7002);
			dismiss();
		} else if (v == momentsButton) {
			// Unlike the other buttons, the moments share button only sends 7004 and leaves the
			// dialog open.
			handler.sendEmptyMessage(7004);
		}

	}

}
