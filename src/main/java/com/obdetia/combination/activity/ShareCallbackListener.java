/*
 * Reports a completed share from the ebook player to the server and shows a share-result dialog
 * with the gold earned. Cancelled and failed shares do nothing.
 */
package com.obdetia.combination.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.ui.ShareResultDialog;

import java.util.HashMap;

final class ShareCallbackListener implements PlatformActionListener {
    final EbookPlayerActivityNew activity;

    ShareCallbackListener(EbookPlayerActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(Platform platform, int action) {}

    @Override
    public final void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        String shareTypeStr = "unknow";
        // The default gold is 10, and only modeFive raises it to 30. A shareType that matches no
        // mode is reported as "unknow".
        String shareGoldStr = String.valueOf(10);
        if(this.activity.shareType == AppConstants.modeFive) {
            shareTypeStr = "WEIXINMOMENTS";
            shareGoldStr = String.valueOf(30);
        } else if(this.activity.shareType == AppConstants.modeTwo) {
            shareTypeStr = "WEIXIN";
        } else if(this.activity.shareType == AppConstants.modeOne) {
            shareTypeStr = "QQ";
        }

        String typeStr = "unknow";
        // justRecord is checked first, so the type is RECORD when both flags are set.
        if(this.activity.justRecord) {
            typeStr = "RECORD";
        } else if(this.activity.justListen) {
            typeStr = "LISTEN";
        }

        String idStr;
        if(this.activity.isHomework) {
            idStr = String.valueOf(this.activity.homeworkId);
        } else {
            idStr = String.valueOf(this.activity.bookId);
        }

        String shareTypeLog = "TRACE saveShareSuccessGold~~~~~~shareTypeS" + shareTypeStr;
        String shareGoldLog = "TRACE saveShareSuccessGold~~~~~~shareGold" + shareGoldStr;
        String typeLog = "TRACE saveShareSuccessGold~~~~~~typeS" + typeStr;
        String idLog = "TRACE saveShareSuccessGold~~~~~~idS" + idStr;
        
        // The request passes the activity's handler for the reply, and the dialog below opens
        // without waiting for that reply.
        ApiService.getInstance().saveShareGold(this.activity.getUserKey(), String.valueOf(this.activity.bookId), 1, typeStr, shareTypeStr, shareGoldStr, this.activity.getHandler());
        // The dialog shows the same gold figure that was sent, 10 or 30, and reports through
        // shareHandler.
        ShareResultDialog dialog = new ShareResultDialog(this.activity, this.activity.shareHandler, Integer.valueOf(shareGoldStr));
        dialog.show();
    }

    @Override
    public final void onError(Platform platform, int action, Throwable error) {}
}
