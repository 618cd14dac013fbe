package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.obdetia.combination.R;
import com.obdetia.combination.constants.AppConstants;

final class ShareHandler extends Handler 
{
	ShareHandler(VideoPlayerActivity videoPlayerActivity) {
		this.activity = videoPlayerActivity;
	}

	final VideoPlayerActivity activity;
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001:
			if (activity.progressDialog != null) {
				if (activity.unusedInt2 - activity.duration < 0) {
					if (activity.duration < 100) {
						activity.unusedInt2 += 1;
					} else {
						activity.unusedInt2 += activity.duration / 50;
					}
					activity.progressDialog.setTotalScore(activity.unusedInt2);
					activity.handler.sendEmptyMessageDelayed(1001, activity.progressStep);
				} else {
					activity.progressDialog.setTotalScore(activity.duration);
					activity.handler.removeMessages(1001);
				}
			}
			break;

		case 1003:
			activity.closeButton.performClick();
			break;

		case 1004:
			activity.closeButton.performClick();
			break;

		case 7001:
			activity.unusedInt4 = AppConstants.modeOne;
			activity.dismissDialog();
			
			AppConstants.isLocked = true;
			
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setTitle(activity.getResources().getString(R.string.app_name));
			sp.setTitleUrl("http://www.kidsapp.example/yqd.html");
			sp.setText("我在 " + activity.getResources().getString(R.string.app_name) + " 的总积分已达到" + activity.duration + "分，"
					+ "你也快来玩吧！");
			sp.setSite(activity.getResources().getString(R.string.app_name));
			sp.setImageUrl("http://app.kidsapp.example/attach_rsc/cover_img/" + activity.galleryItem.getLogo());

			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			qq.setPlatformActionListener(activity.shareListener);
			qq.share(sp);
			break;

		case 7002:
			activity.unusedInt4 = AppConstants.modeTwo;
			activity.dismissDialog();

			AppConstants.isLocked = true;

			Platform.ShareParams sp2 = new Platform.ShareParams();
			sp2.setTitle(activity.getResources().getString(R.string.app_name));
			sp2.setText("我在 " + activity.getResources().getString(R.string.app_name) + " 的总积分已达到" + activity.duration + "分，"
					+ "你也快来玩吧！");
			sp2.setUrl("http://www.kidsapp.example/yqd.html");
			sp2.setShareType(Platform.SHARE_WEBPAGE);
			sp2.setImageUrl("http://app.kidsapp.example/attach_rsc/cover_img/" + activity.galleryItem.getLogo());

			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			wechat.setPlatformActionListener(activity.shareListener);
			wechat.share(sp2);;
			break;
		}

	}

}
