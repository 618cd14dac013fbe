/*
 * Dispatches the ebook player's UI messages by what code. 1001 animates the total-score counter in
 * the score dialog one tick at a time. 1003 and 1004 both click the close button. 2004 opens the
 * book gallery for the last book's type after 200 ms. 7001 and 7002 share the user's total points
 * to QQ or WeChat. The cases read and write fields of the activity directly. The share cases also
 * set global AppConstants flags, and the share outcome arrives at activity.shareListener.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.obdetia.combination.R;
import com.obdetia.combination.app.App;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.util.AppPrefs;

final class EbookPlayerHandler extends Handler {
    final RazEbookPlayerActivity activity;

    EbookPlayerHandler(RazEbookPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                if (activity.scoreDialog != null) {
                    // Counts counterA up toward totalPoints, rescheduling itself on uiHandler
                    // every stepDelayA. For example, totalPoints 125 gives a step of 125/50 = 2,
                    // so the dialog shows 2, 4, … 124, 126, and the next tick sees 126 − 125 ≥ 0
                    // and shows exactly 125. Below 100 the step is 1, so 30 points takes 30 ticks.
                    // Nothing happens once scoreDialog is null, which ends the loop.
                    if (activity.counterA - activity.totalPoints >= 0) {
                        activity.scoreDialog.setTotalNum(activity.totalPoints);
                        activity.uiHandler.removeMessages(1001);
                    } else {
                        if (activity.totalPoints < 100) {
                            activity.counterA += 1;
                        } else {
                            activity.counterA += activity.totalPoints / 50;
                        }
                        activity.scoreDialog.setTotalNum(activity.counterA);
                        activity.uiHandler.sendEmptyMessageDelayed(1001, activity.stepDelayA);
                    }
                }
                break;
            case 1003:
                activity.closeButton.performClick();
                break;
            case 1004:
                activity.closeButton.performClick();
                break;
            case 2004:
                // Falls back to an empty string when settings are missing. The book type is then
                // looked up per user key.
                String category = App.getInstance().getComponent().getSettings() != null
                        ? App.getInstance().getComponent().getSettings().getLastBookId() : "";
                String galleryCategory = AppPrefs.getInstance().getBookType(
                        activity.getUserKey(), category);
                // The delayed runnable starts the gallery and finishes this activity.
                activity.getHandler().postDelayed(
                        new OpenGalleryRunnable(this, galleryCategory), 200L);
                break;
            case 7001:
                // In justRecord mode the click on the share view handles the share, so nothing
                // below runs.
                if (activity.justRecord) {
                    activity.qqShareView.performClick();
                    return;
                }
                // shareType is set before sharing because ShareCallback checks it to decide
                // whether to show a toast.
                activity.shareType = AppConstants.modeOne;
                activity.dismissScoreDialog();
                AppConstants.isLocked = true;
                if (activity.recordOnly) {
                    AppConstants.isMuted = true;
                }
                // QQ takes a title link, text with the current totalPoints, a site name, and a
                // cover image URL built from the gallery item's logo.
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setTitle(activity.getResources().getString(R.string.app_name));
                shareParams.setTitleUrl("http://www.kidsreader.example/yqd.html");
                shareParams.setText("我在 " + activity.getResources().getString(R.string.app_name)
                        + " 的总积分已达到" + activity.totalPoints + "分，你也快来玩吧！");
                shareParams.setSite(activity.getResources().getString(R.string.app_name));
                String logo = activity.galleryItem.getLogo();
                shareParams.setImageUrl("http://app.kidsreader.example/attach_rsc/cover_img/" + logo);
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(activity.shareListener);
                qq.share(shareParams);
                break;
            case 7002:
                if (activity.justRecord) {
                    activity.weixinShareView.performClick();
                    return;
                }
                activity.shareType = AppConstants.modeTwo;
                activity.dismissScoreDialog();
                AppConstants.isLocked = true;
                if (activity.recordOnly) {
                    AppConstants.isMuted = true;
                }
                // WeChat uses the same title, text and cover, but shares as a web page through
                // setUrl instead of a title link.
                Platform.ShareParams weixinParams = new Platform.ShareParams();
                weixinParams.setTitle(activity.getResources().getString(R.string.app_name));
                weixinParams.setText("我在 " + activity.getResources().getString(R.string.app_name)
                        + " 的总积分已达到" + activity.totalPoints + "分，你也快来玩吧！");
                weixinParams.setUrl("http://www.kidsreader.example/yqd.html");
                weixinParams.setShareType(Platform.SHARE_WEBPAGE);
                String coverImg = activity.galleryItem.getLogo();
                weixinParams.setImageUrl("http://app.kidsreader.example/attach_rsc/cover_img/" + coverImg);
                Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                weixin.setPlatformActionListener(activity.shareListener);
                weixin.share(weixinParams);
                break;
            default:
                break;
        }
    }
}
