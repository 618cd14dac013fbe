/*
 * Runs the video player screen's message-driven actions on the handler's thread. Message 1002
 * shares the current video to one of three ShareSDK platforms, chosen by the activity's shareType,
 * with the title, share URL and a CDN logo image. It sets the global lock flag first, and the
 * activity's share listener receives the outcome. Message 2002 opens the full-screen player for a
 * result and records a view count when the network is up. Message 5007 resets the bound player
 * helper, and any other code is ignored.
 */
package com.obdetia.combination.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obdetia.combination.R;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.util.ActivityLauncher;
import com.obdetia.combination.util.ToastUtil;

final class VideoChannelPlayerHandler extends Handler {


    final VideoChannelPlayerActivity activity;

    VideoChannelPlayerHandler(VideoChannelPlayerActivity videoChannelPlayerActivity) {
        this.activity = videoChannelPlayerActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Bundle data;
        switch (msg.what) {
            case 1002:
                // A shareType matching none of the three modes shares nothing and leaves isLocked
                // unchanged.
                if(activity.shareType == AppConstants.modeOne){
                	  AppConstants.isLocked = true;
                    Platform.ShareParams sp3 = new Platform.ShareParams();
                    sp3.setTitle(activity.getResources().getString(R.string.app_name));
                    // The QQ share sets the link through titleUrl and site rather than setUrl.
                    sp3.setTitleUrl(activity.shareUrl);
                    sp3.setText("我分享了raz中国视频《"+activity.videoName+"》");
                    sp3.setSite(activity.getResources().getString(R.string.app_name));
                    sp3.setImageUrl("http://cdn.example/video/channel_cover_img/" + activity.logoUrl); 
                    Platform qzone = ShareSDK.getPlatform(QQ.NAME);
                    qzone.setPlatformActionListener(activity.shareListener);
                    qzone.share(sp3);
                }else if(activity.shareType == AppConstants.modeTwo){
                	  AppConstants.isLocked = true;
                	  Platform.ShareParams sp = new Platform.ShareParams();
                      sp.setTitle(activity.getResources().getString(R.string.app_name));
                      sp.setText("我分享了raz中国视频《"+activity.videoName+"》");
                      sp.setUrl(activity.shareUrl);
                      // ShareSDK share type 4 is passed as a raw number, and both WeChat targets
                      // use it.
                      sp.setShareType(4);
                      sp.setImageUrl("http://cdn.example/video/channel_cover_img/" + activity.logoUrl); 
                      Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                      wechat.setPlatformActionListener(activity.shareListener);
                      wechat.share(sp);
                }else if(activity.shareType == AppConstants.modeFive){
                	  AppConstants.isLocked = true;
                	  activity.shareType = AppConstants.modeFive;
                      Platform.ShareParams sp2 = new Platform.ShareParams();
                      // For Moments the video phrase goes in the title, and no separate text is
                      // set.
                      sp2.setTitle("我分享了raz中国视频《"+activity.videoName+"》");
                      sp2.setImageUrl("http://cdn.example/video/channel_cover_img/" + activity.logoUrl); 
                      sp2.setUrl(activity.shareUrl);
                      sp2.setShareType(4);
                      
                      Platform wechatmoment = ShareSDK.getPlatform(WechatMoments.NAME);
                      wechatmoment.setPlatformActionListener(activity.shareListener); // 设置分享事件回调
                      // 执行分享
                      wechatmoment.share(sp2);
                }
                break;
                
            case 2002:
                // The global flag is raised before the full player launches.
                AppConstants.isFullPlayerShown = true;
                data = new Bundle();

                data.putString("vdourl", activity.videoUrl);

                // Request code 3001 marks the full player's result when it returns to this
                // activity.
                ActivityLauncher.startActivityWithExtrasForResult(activity, VideoFullPlayerActivity.class, data, 3001);

                // The full player was already launched above, so it opens even offline; only the
                // view count is skipped, and a network-error toast shows instead.
                if (ApiService.isNetworkAvailable(activity)) {
                    // The id is sent as a string, and the server reply goes to the activity's
                    // handler.
                    ApiService.getInstance().addViewVideoCount(String.valueOf(activity.videoId), activity.getHandler());
                } else {
                    ToastUtil.showToast(activity, R.string.net_error);
                }
                break;

            case 5007:
                // mediaPlayerHelper is assigned when the player service connects, so this step
                // needs the service bound first.
                activity.mediaPlayerHelper.resetState();
                break;
        }
    }
}
