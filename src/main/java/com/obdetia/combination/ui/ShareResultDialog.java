/*
 * Shows a non-cancelable share result image over an animated background and closes itself when the
 * animation finishes. The constructor picks the image for 10 or 30 gold, scales both images from a
 * 1920x1080 design and starts the grow animation. ShareGrowAnimationListener then chains the
 * shrink animation, and ShareShrinkAnimationListener dismisses the dialog. onDismiss drops both
 * animations and posts message 30 to the handler.
 */
package com.obdetia.combination.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.obdetia.combination.R;
import com.obdetia.combination.util.BitmapUtil;
import com.obdetia.combination.util.ScreenUtil;

public final class ShareResultDialog extends Dialog implements
		DialogInterface.OnDismissListener, View.OnClickListener {

	Context context;
	Handler handler;

	ImageView shareImage;
	ImageView backgroundImage;
	
	int screenWidth;
	int screenHeight;
	
	Animation growAnimation;//变大
	Animation shrinkAnimation;//变小
	
	public ShareResultDialog(Context context, Handler handler, int gold) {
		super(context, R.style.customDialog);
		// The context must be an Activity, because the cast reads its window manager for
		// ScreenUtil.
		ScreenUtil.init(context, ((Activity)context).getWindowManager());
		this.context = context;
		this.handler = handler;
		screenWidth = ScreenUtil.getScreenWidth();
		screenHeight = ScreenUtil.getAdjustedScreenHeight();
		View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.shareresult_dialog, null);
		
		shareImage = (ImageView)dialogView.findViewById(R.id.shareresult_img);
		backgroundImage = (ImageView)dialogView.findViewById(R.id.shareresultbg_img);
		backgroundImage.setBackground(BitmapUtil.loadDrawable(context, R.drawable.share_gold_background));
		// ImageView.setAlpha(int) takes 0 to 255, so 100 draws the background at roughly 40%
		// opacity.
		backgroundImage.setAlpha(100);
		
		// Any gold value other than 10 or 30 leaves the share image without a background.
		if(gold == 10) {
			shareImage.setBackground(BitmapUtil.loadDrawable(context, R.drawable.share_gold_10));
		} else if(gold == 30) {
			shareImage.setBackground(BitmapUtil.loadDrawable(context, R.drawable.share_gold_30));
		}
		
		// At 1280x720, integer division makes the share image 682x278 and the background 1152x518.
		ScreenUtil.setWidth(shareImage, screenWidth * 1024 / 1920);
		ScreenUtil.setHeight(shareImage, screenHeight * 418 / 1080);
		ScreenUtil.setWidth(backgroundImage, screenWidth * 1728 / 1920);
		ScreenUtil.setHeight(backgroundImage, screenHeight * 777 / 1080);
		
		
		growAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shareresult_bigger_anim);
		growAnimation.setAnimationListener(new ShareGrowAnimationListener(this));
		shrinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shareresult_smaller_anim);
		shrinkAnimation.setAnimationListener(new ShareShrinkAnimationListener(this));
		// The animation starts before setContentView; the grow, shrink and dismiss chain runs
		// without user input, since onClick does nothing.
		backgroundImage.startAnimation(growAnimation);
		setCancelable(false);
		setOnDismissListener(this);
		setContentView(dialogView);
	}

	public final void onClick(View v) {
	}
	
	public final void onDismiss(DialogInterface dialog) {
		growAnimation = null;
		shrinkAnimation = null;
		handler.sendEmptyMessage(30);
	}
}
