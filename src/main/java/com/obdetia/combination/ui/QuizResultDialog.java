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
import com.obdetia.combination.util.ScreenUtil;

/**
 * 课文完成后弹的对话框
 * 
 */
public final class QuizResultDialog extends Dialog implements
		DialogInterface.OnDismissListener, OnClickListener {
	int screenWidth, screenHeight;

	// 上下文
	Context context;
	// 程序handler
	Handler handler;

	// 父容器
	RelativeLayout parentLayout;
	// 关闭按钮
	ImageView closeButton;
	// 用于显示积分的TextView
	TextView totalNumText, currentNumText;
	// 评论TextView
	TextView percentText;
	// 持有按钮和积分的容器
	LinearLayout shareLayout, totalLayout;
	RelativeLayout scoreLayout;
	// 积分图片
	ImageView totalImage;
	// 奖杯和星星图片
	ImageView awardImage, star1Image, star2Image;

	/**
	 * The context must be an Activity, because the cast below throws ClassCastException otherwise.
	 * The handler is stored, but no click here sends it a message.
	 */
	public QuizResultDialog(Context context, Handler handler, String bookName,
			int defeat, int reachOk, String newLevel, int exercisesNum,
			int rewardScore) {
		super(context, R.style.customDialog);

		// 初始化屏幕数据
		ScreenUtil.init(context, ((Activity) context).getWindowManager());

		this.context = context;
		this.handler = handler;
		screenWidth = ScreenUtil.getScreenWidth();
		screenHeight = ScreenUtil.getAdjustedScreenHeight();

		// 加载布局文件
		LayoutInflater inflater = LayoutInflater.from(getContext());
		final View view = inflater.inflate(R.layout.showresult_dialog2, null);
		parentLayout = (RelativeLayout) view.findViewById(R.id.fatherRe);
		closeButton = (ImageView) view.findViewById(R.id.doClose);
		closeButton.setOnClickListener(this);
		totalNumText = (TextView) view.findViewById(R.id.totalNum);
		totalNumText.setTypeface(App.appFont);
		currentNumText = (TextView) view.findViewById(R.id.currentNum);
		currentNumText.setTypeface(App.appFont);
		percentText = (TextView) view.findViewById(R.id.jibaiTv);
		percentText.setTypeface(App.appFont);
		// reachOk 0 shows the reward and level-up text, and 1 the level-down text. Any other value
		// leaves the text from the layout. A null bookName or newLevel prints as "null".
		if (reachOk == 0) {
			percentText.setText("      恭喜你！你已经完成 " + bookName
					+ " 本书，做完 " + exercisesNum + " 道练习题，正确率达到 "
					+ defeat + "%，我们特别奖励你 " + rewardScore + " 分，同时自动升级到 "
					+ newLevel + " 级");
		} else if (reachOk == 1) {
			percentText.setText("      您已读完 " + bookName + " 本书，练习题正"
					+ "\n" + "确率未达到 " + defeat + "%，已降级到 " + newLevel
					+ " 级别");
		}
		shareLayout = (LinearLayout) view.findViewById(R.id.shareLin);
		scoreLayout = (RelativeLayout) view.findViewById(R.id.scoreLin);
		totalLayout = (LinearLayout) view.findViewById(R.id.totalLin);
		totalImage = (ImageView) view.findViewById(R.id.totalImg);
		awardImage = (ImageView) view.findViewById(R.id.iconAward);
		star1Image = (ImageView) view.findViewById(R.id.star1);
		star2Image = (ImageView) view.findViewById(R.id.star2);

		// 设置大小
		ScreenUtil.setWidth(parentLayout, screenWidth * 1296 / 1920);
		ScreenUtil.setHeight(parentLayout, screenHeight * 1020 / 1080);
		ScreenUtil.setWidth(shareLayout, screenWidth * 1100 / 1920);
		// The share area is 250 and the score area 500 design pixels high, each with a 20-pixel
		// top margin below. At 720 high they become 166 and 333.
		ScreenUtil.setHeight(shareLayout, screenHeight * 250 / 1080);
		ScreenUtil.setWidth(scoreLayout, screenWidth * 1100 / 1920);
		ScreenUtil.setHeight(scoreLayout, screenHeight * 500 / 1080);

		ScreenUtil.setWidth(totalImage, screenHeight * 160 / 1080);
		ScreenUtil.setHeight(totalImage, screenHeight * 76 / 1080);
		ScreenUtil.setWidth(awardImage, screenHeight * 347 / 1080);
		ScreenUtil.setHeight(awardImage, screenHeight * 273 / 1080);
		ScreenUtil.setWidth(star1Image, screenHeight * 83 / 1080);
		ScreenUtil.setHeight(star1Image, screenHeight * 79 / 1080);
		ScreenUtil.setWidth(star2Image, screenHeight * 83 / 1080);
		ScreenUtil.setHeight(star2Image, screenHeight * 79 / 1080);
		// The close button is 595x185 in design pixels, with both sides scaled by screenHeight so
		// its shape holds on wide screens. At 720 high that is 396x123.
		ScreenUtil.setWidth(closeButton, screenHeight * 595 / 1080);
		ScreenUtil.setHeight(closeButton, screenHeight * 185 / 1080);

		// 设置margin
		try {
			ScreenUtil.setMargins(shareLayout, 0, screenHeight * 20 / 1080, 0,
					0);
			ScreenUtil.setMargins(scoreLayout, 0, screenHeight * 20 / 1080, 0,
					0);
			ScreenUtil.setMargins(totalLayout, screenHeight * 40 / 1080,
					screenHeight * 30 / 1080, screenHeight * 40 / 1080,
					screenHeight * 25 / 1080);
			ScreenUtil.setMargins(totalImage, 0, 0, screenHeight * 47 / 1080, 0);
			ScreenUtil.setMargins(closeButton, 0, 0, 0, screenHeight * 20
					/ 1080);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 设置内部属性
		setCancelable(true);
		// This dialog is cancelable, so the back key also closes it, and no message is sent.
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

		totalNumText.setText(totalNum + "");

	}

	public void setCurrentNum(int currentNum) {

		currentNumText.setText(currentNum + "");

	}

	@Override
	public void onClick(View v) {
		// 点击不同部分做不同事情
		if (v == closeButton) {

			// Closing only dismisses, and nothing goes to the handler.
			dismiss();
		}

	}
}
