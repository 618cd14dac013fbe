/*
 * Drives the video activity's result dialog and its sharing. Message 1001 counts totalShown up
 * toward needNum, reposting itself after needNumInterval. Messages 1003 and 1004 both simulate a
 * click on the close button. Messages 7001 and 7002 each set shareType, close the dialog, set
 * AppConstants.isLocked and share the score text with a link and the book cover, to QQ and to
 * WeChat respectively. Both report back to the activity's shareListener.
 */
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
				if (activity.totalShown - activity.needNum < 0) {
					// The step is 1 below 100 and otherwise needNum / 50, so a target of 500 rises
					// by 10 per tick.
					if (activity.needNum < 100) {
						activity.totalShown += 1;
					} else {
						activity.totalShown += activity.needNum / 50;
					}
					activity.progressDialog.setTotalNum(activity.totalShown);
					activity.resultHandler.sendEmptyMessageDelayed(1001, activity.needNumInterval);
				} else {
					// The last step can overshoot, so the final value is pinned to needNum. For
					// example, 125 steps by 2 to 126 and then shows 125.
					activity.progressDialog.setTotalNum(activity.needNum);
					activity.resultHandler.removeMessages(1001);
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
			activity.shareType = AppConstants.modeOne;
			activity.dismissDialog();
			
			// isLocked is set before sharing; ResumePlaybackRunnable checks this flag to show the
			// result dialog again.
			AppConstants.isLocked = true;
			
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setTitle(activity.getResources().getString(R.string.app_name));
			sp.setTitleUrl("http://www.kidsapp.example/yqd.html");
			sp.setText("我在 " + activity.getResources().getString(R.string.app_name) + " 的总积分已达到" + activity.needNum + "分，"
					+ "你也快来玩吧！");
			sp.setSite(activity.getResources().getString(R.string.app_name));
			sp.setImageUrl("http://app.kidsapp.example/attach_rsc/cover_img/" + activity.galleryItem.getLogo());

			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			qq.setPlatformActionListener(activity.shareListener);
			qq.share(sp);
			break;

		case 7002:
			activity.shareType = AppConstants.modeTwo;
			activity.dismissDialog();

			AppConstants.isLocked = true;

			Platform.ShareParams sp2 = new Platform.ShareParams();
			sp2.setTitle(activity.getResources().getString(R.string.app_name));
			sp2.setText("我在 " + activity.getResources().getString(R.string.app_name) + " 的总积分已达到" + activity.needNum + "分，"
					+ "你也快来玩吧！");
			sp2.setUrl("http://www.kidsapp.example/yqd.html");
			// This share is sent as a webpage with setUrl, whereas the QQ share sets only a title
			// URL.
			sp2.setShareType(Platform.SHARE_WEBPAGE);
			sp2.setImageUrl("http://app.kidsapp.example/attach_rsc/cover_img/" + activity.galleryItem.getLogo());

			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			wechat.setPlatformActionListener(activity.shareListener);
			wechat.share(sp2);;
			break;
		}

	}

}
