/*
 * Drives the ebook player activity from message codes on the handler's looper. It finishes the
 * activity, animates the score counter in the score dialog, shares the score through ShareSDK to
 * QQ, Wechat or WechatMoments, and presses the close button. Each share message either clicks the
 * matching share button when justRecord is set, or builds the share itself. Building it dismisses
 * the score dialog and sets the global AppConstants.isLocked flag, which ScoreRefreshRunnable
 * checks before reloading the score.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obdetia.combination.R;
import com.obdetia.combination.constants.AppConstants;

/**
 * 处理积分动画与分享消息
 */
final class EbookShareHandler extends Handler {
    final EbookPlayerActivityNew owner;

    EbookShareHandler(EbookPlayerActivityNew activity) {
        owner = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 30:
                owner.finish();
                break;
            case 1001:
                // With no dialog the message is ignored, and the chain ends because nothing
                // re-posts it.
                if (owner.scoreDialog != null) {
                    // Counts scoreTemp1 up toward score, re-posting 1001 every scoreStep ms. The
                    // step is 1 when score is below 100 and score / 50 otherwise. Example: score
                    // 250 starting from 0 climbs by 5 over 50 ticks. Score 149 climbs by 2 and
                    // shows 150 on one tick; the next tick shows exactly 149 and stops the chain.
                    if (owner.scoreTemp1 - owner.score < 0) {
                        if (owner.score < 100) {
                            owner.scoreTemp1++;
                        } else {
                            owner.scoreTemp1 += owner.score / 50;
                        }
                        owner.scoreDialog.setTotalNum(owner.scoreTemp1);
                        owner.shareHandler.sendEmptyMessageDelayed(1001, owner.scoreStep);
                    } else {
                        owner.scoreDialog.setTotalNum(owner.score);
                        owner.shareHandler.removeMessages(1001);
                    }
                }
                break;
            case 7001:
                if (owner.justRecord) {
                    // In justRecord mode the button's own click handling does the share, and
                    // nothing here changes state.
                    owner.shareQqButton.performClick();
                    break;
                } else {
                    // QQ
                    owner.shareType = AppConstants.modeOne;
                    owner.dismissScoreDialog();
                    AppConstants.isLocked = true;
                    // isMuted is set only when recordOnly is true, and neither flag is reset in
                    // this class.
                    if (owner.recordOnly) {
                        AppConstants.isMuted = true;
                    }
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle(owner.getResources().getString(R.string.app_name));
                    sp.setTitleUrl("http://www.kidsbooks.example/yqd.html"); // 标题的超链接
                    sp.setText("我在 " + owner.getResources().getString(R.string.app_name) + " 的总积分已达到" + owner.score
                            + "分，你也快来玩吧！");
                    sp.setSite(owner.getResources().getString(R.string.app_name));
                    sp.setImageUrl("http://app.kidsbooks.example/attach_rsc/cover_img/" + owner.galleryItem.getLogo());
                    Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
                    qqPlatform.setPlatformActionListener(owner.shareListener); // 设置分享事件回调
                    qqPlatform.share(sp);
                }
                break;
            case 7002:
                if (owner.justRecord) {
                    owner.shareWeixinButton.performClick();
                    break;
                } else {
                    // Wechat
                    owner.shareType = AppConstants.modeTwo;
                    owner.dismissScoreDialog();
                    AppConstants.isLocked = true;
                    if (owner.recordOnly) {
                        AppConstants.isMuted = true;
                    }
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle(owner.getResources().getString(R.string.app_name));
                    sp.setText("我在 " + owner.getResources().getString(R.string.app_name) + " 的总积分已达到" + owner.score
                            + "分，你也快来玩吧！");
                    sp.setUrl("http://www.kidsbooks.example/yqd.html");
                    // Unlike the QQ share, Wechat takes url and a share type in place of titleUrl
                    // and site.
                    sp.setShareType(4);
                    sp.setImageUrl("http://app.kidsbooks.example/attach_rsc/cover_img/" + owner.galleryItem.getLogo());
                    Platform wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
                    wechatPlatform.setPlatformActionListener(owner.shareListener); // 设置分享事件回调
                    wechatPlatform.share(sp);
                }

                break;
            case 7004:
                // shareType is set here before the justRecord check, so it changes even when the
                // button click path is taken. Codes 7001 and 7002 set it only when sharing
                // directly.
                owner.shareType = AppConstants.modeFive;
                if (owner.justRecord) {
                    owner.shareMomentsButton.performClick();
                    break;
                } else {
                    // WechatMoments
                    owner.dismissScoreDialog();
                    AppConstants.isLocked = true;
                    if (owner.recordOnly) {
                        AppConstants.isMuted = true;
                    }
                    Platform.ShareParams sp = new Platform.ShareParams();
                    // Moments shares carry the score sentence as the title and set no separate
                    // text.
                    sp.setTitle("我在 " + owner.getResources().getString(R.string.app_name) + " 的总积分已达到" + owner.score
                            + "分，你也快来玩吧！");
                    sp.setUrl("http://www.kidsbooks.example/yqd.html");
                    sp.setShareType(4);
                    sp.setImageUrl("http://app.kidsbooks.example/attach_rsc/cover_img/" + owner.galleryItem.getLogo());
                    Platform wxmhPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
                    wxmhPlatform.setPlatformActionListener(owner.shareListener); // 设置分享事件回调
                    wxmhPlatform.share(sp);
                }
                break;
            case 1003:
                // Codes 1003 and 1004 both close the player through the close button's click
                // handling.
                owner.closeButton.performClick();
                break;
            case 1004:
                owner.closeButton.performClick();
                break;
        }
    }
}
