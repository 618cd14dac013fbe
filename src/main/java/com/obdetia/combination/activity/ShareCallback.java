/*
 * Share result listener for the QQ and WeChat shares. Completion and error each show a toast
 * unless activity.shareType equals modeThree. Cancel has no visible effect.
 */
package com.obdetia.combination.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.obdetia.combination.constants.AppConstants;

import java.util.HashMap;

final class ShareCallback implements PlatformActionListener {
    final RazEbookPlayerActivity activity;

    ShareCallback(RazEbookPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(Platform arg0, int arg1) {
        int mode = AppConstants.modeThree;
    }

    @Override
    public final void onComplete(Platform platform, int type,
            HashMap<String, Object> hashMap) {
        // shareType is set by the player's share handler just before sharing, so it reflects the
        // last share started.
        if (activity.shareType != AppConstants.modeThree) {
            activity.showToast("分享完成");
        }
    }

    @Override
    public final void onError(Platform arg0, int arg1, Throwable arg2) {
        if (activity.shareType != AppConstants.modeThree) {
            activity.showToast("分享出错");
        }
    }
}
