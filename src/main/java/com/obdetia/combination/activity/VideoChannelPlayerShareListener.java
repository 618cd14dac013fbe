/*
 * Handles ShareSDK results for the video player's share. On completion it picks a share label and
 * gold amount from the activity's shareType, reports them with the user key and video id to the
 * server, and shows a result dialog with the amount. Cancel and error do nothing.
 */
package com.obdetia.combination.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.ui.ShareResultDialog;

final class VideoChannelPlayerShareListener implements PlatformActionListener {
    final VideoChannelPlayerActivity activity;

    VideoChannelPlayerShareListener(VideoChannelPlayerActivity videoChannelPlayerActivity) {
        this.activity = videoChannelPlayerActivity;
    }

    @Override
    public final void onCancel(Platform platform, int code) {

    }

    @Override
    public final void onComplete(Platform platform, int code, HashMap<String, Object> obj) {
        String shareType;
        String shareGold;
        
        // Moments earns 30, WeChat and QQ earn 10 each, and an unmatched mode still reports 10
        // with the label "unknow".
        if(activity.shareType == AppConstants.modeFive){
        	shareType = "WEIXINMOMENTS";
        	shareGold = String.valueOf(30);
        }else if(activity.shareType == AppConstants.modeTwo){
        	shareType = "WEIXIN";
        	shareGold = String.valueOf(10);
        }else{
        	if(activity.shareType == AppConstants.modeOne){
        		shareType = "QQ";
        		shareGold = String.valueOf(10);
        	}else{
        		shareType = "unknow";
        		shareGold = String.valueOf(10);
        	}
        }
        
        String shareTypeLog = "DEV saveShareSuccessGold~~~~~~shareTypeS"+shareType;
        String shareGoldLog = "DEV saveShareSuccessGold~~~~~~shareGold"+shareGold;
        String typeLog = "DEV saveShareSuccessGold~~~~~~typeS"+"VIDEO";
        String idLog = "DEV saveShareSuccessGold~~~~~~idS"+null;

        // The 1 and "VIDEO" arguments go to the server as they are, next to the chosen label and
        // gold; the reply goes to the activity's handler.
        ApiService.getInstance().saveShareGold(activity.getUserKey(), String.valueOf(activity.videoId), 1, "VIDEO", shareType, shareGold, activity.getHandler());
        // The dialog gets the amount parsed back from the same string, so "30" becomes 30.
        ShareResultDialog dlg = new ShareResultDialog(activity, activity.handler, Integer.valueOf(shareGold));
        dlg.show();
    }

    @Override
    public final void onError(Platform platform, int errorCode, Throwable throwable) {

    }
}
