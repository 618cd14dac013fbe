/*
 * Drives the exercise result screen by message code. Code 30 closes the screen with result code 3,
 * 1001 animates the total points in the dialog, and 1003 clicks close. Code 1004 either adds
 * upgold to the stored total or clicks next. Codes 7001, 7002 and 7004 share the score to QQ,
 * WeChat or WeChat Moments. The total is kept as a decimal string in the settings' nickname field
 * and written back after each credit.
 */
package com.obdetia.combination.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obdetia.combination.R;
import com.obdetia.combination.app.App;
import com.obdetia.combination.constants.AppConstants;

final class ResultShareHandler extends Handler {
    final ExerciseResultActivity activity;

    ResultShareHandler(ExerciseResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
        // Result code 3 is returned either way. Only a positive shareType is attached as the
        // shareType extra.
        case 30:
        	if(this.activity.shareType > 0){
        		Intent intent = new Intent();
            	intent.putExtra("shareType", this.activity.shareType);
            	this.activity.setResult(3, intent);
        	}else{
        		Intent intent = new Intent();
            	intent.putExtra("shareType", 0);
            	this.activity.setResult(3);
        	}
        	this.activity.finish();
        	break;
        case 1001:
            if (this.activity.dialog != null) {
            	// A zero total shows 0 at once and cancels pending 1001 ticks instead of
            	// animating.
            	if(this.activity.totalCount == 0) {
            		this.activity.dialog.setTotalNum(0);
            		this.activity.rateDialogHandler.removeMessages(1001);
            	}else{
            		// With totalCount 149 the step is 2, so count can overshoot to 150. The else
            		// branch then pins the display to exactly 149 and stops the ticks.
            		if (activity.count - activity.totalCount < 0) {
                        // Below 100 points, count up by 1 per tick. From 100, count up by
                        // totalCount / 50, e.g. 1000 steps by 20 for about 50 ticks.
                        if (activity.totalCount < 100) {
                            activity.count++;
                        } else {
                            activity.count += activity.totalCount / 50;
                        }

                        this.activity.dialog.setTotalNum(activity.count);
                        // Each tick reposts 1001 after pointTick ms, so the count-up advances only
                        // while these messages keep arriving.
                        this.activity.rateDialogHandler.sendEmptyMessageDelayed(1001, this.activity.pointTick);
                    } else {
                        this.activity.dialog.setTotalNum(activity.totalCount);
                        this.activity.rateDialogHandler.removeMessages(1001);
                    }
            	}
            }

            break;
        case 1003:
            this.activity.close.performClick();
            break;
        case 1004:
            // The credit is applied only when show is 1 and uptype is 0. Any other combination
            // clicks next instead.
            if(activity.show==1&&activity.uptype==0){
            	this.activity.pointCount = this.activity.upgold;
                // parseInt throws NumberFormatException if the stored value is not a decimal
                // integer, so that field must hold digits.
                this.activity.totalCount = Integer.parseInt(App.getInstance().getComponent().getSettings().getNickname());
                this.activity.totalCount += this.activity.pointCount;

                // The new total is written back as a string, and the settings object is handed
                // back to setSettings.
                App.getInstance().getComponent().getSettings().setNickname(activity.totalCount + "");
                App.getInstance().getComponent().setSettings(App.getInstance().getComponent().getSettings());
                this.activity.dismissDialog();
                this.activity.onBottomReached();
            }else{
            	this.activity.nextButton.performClick();
            }
            break;
        case 7001:
        	// shareType records the chosen platform for the share callback and the result
        	// intent.
        	this.activity.shareType = AppConstants.modeOne;
        	this.activity.dismissDialog();
        	// isLocked is set by the QQ and WeChat cases. While it is true, ScoreRefreshTask
        	// reloads totalCount from settings.
        	AppConstants.isLocked = true;
	    	Platform.ShareParams sp = new Platform.ShareParams();
	    	sp.setTitle(activity.getResources().getString(R.string.app_name));
	    	sp.setTitleUrl("http://www.storyapp.example/yqd.html");
	    	// The share text embeds the current totalCount, so it includes any credit already
	    	// applied through 1004.
	    	sp.setText("我在 " + activity.getResources().getString(R.string.app_name) + " 的总积分已达到" + activity.totalCount + "分，你也快来玩吧！");
	    	sp.setSite(activity.getResources().getString(R.string.app_name));
	    	sp.setImageUrl("http://app.storyapp.example/attach_rsc/cover_img/" + activity.logoUrl);
	        Platform qq = ShareSDK.getPlatform (QQ.NAME);
	        qq.setPlatformActionListener(activity.shareListener); // 设置分享事件回调
	        // 执行图文分享
	        qq.share(sp);
        	break;
        case 7002:
        	this.activity.shareType = AppConstants.modeTwo;
        	this.activity.dismissDialog();
        	AppConstants.isLocked = true;
        	Platform.ShareParams sp1 = new Platform.ShareParams();
        	sp1.setTitle(activity.getResources().getString(R.string.app_name));
        	sp1.setText("我在 " + activity.getResources().getString(R.string.app_name) + " 的总积分已达到" + activity.totalCount + "分，你也快来玩吧！");
        	sp1.setUrl("http://www.storyapp.example/yqd.html");
        	// SHARE_WEBPAGE makes this a link share built from the title, text, url and image set
        	// here, whereas the QQ share uses setTitleUrl.
        	sp1.setShareType(Platform.SHARE_WEBPAGE);
	    	sp1.setImageUrl("http://app.storyapp.example/attach_rsc/cover_img/" + activity.logoUrl);
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            wechat.setPlatformActionListener(activity.shareListener); // 设置分享事件回调
            // 执行图文分享
            wechat.share(sp1);
        	break;
        case 7004:
        	// Unlike 7001 and 7002, this case neither dismisses the dialog nor sets isLocked.
        	this.activity.shareType = AppConstants.modeFive;
        	Platform.ShareParams sp2 = new Platform.ShareParams();
        	// The score sentence is set as the title here, and no separate text is set.
        	sp2.setTitle("我在 " + activity.getResources().getString(R.string.app_name) + " 的总积分已达到" + activity.totalCount + "分，你也快来玩吧！");
			sp2.setImageUrl("http://app.storyapp.example/attach_rsc/cover_img/" + activity.logoUrl);
			sp2.setUrl("http://www.storyapp.example/yqd.html");
	    	sp2.setShareType(Platform.SHARE_WEBPAGE);
			Platform weChatMoments = ShareSDK.getPlatform (WechatMoments.NAME);
	        weChatMoments.setPlatformActionListener(activity.shareListener); // 设置分享事件回调
	        // 执行图文分享
	        weChatMoments.share(sp2);
        	break;
        }

    }
}
