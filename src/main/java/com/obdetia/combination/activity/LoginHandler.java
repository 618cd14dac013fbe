/*
 * Handles the outcome of a ShareSDK sign-in for LoginActivity. What 2 and 3 show cancel and error
 * toasts. What 4 reads the user name and id of the named platform and, if the network is up, shows
 * progress and calls ApiService.externalLogin with them and the device key, replying to the
 * activity's handler; without network it shows a no-network toast. Other codes are ignored.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.obdetia.combination.R;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.util.ToastUtil;

final class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                ToastUtil.showToast(this.activity, R.string.auth_cancel);
                break;
            case 3:
                ToastUtil.showToast(this.activity, R.string.auth_error);
                break;
            case 4:
                // message.obj must be an Object array whose first element is the platform name
                // String, or the casts throw ClassCastException.
                Platform platform = ShareSDK.getPlatform((String) ((Object[]) message.obj)[0]);
                // A null platform ends handling with no toast.
                if (platform != null) {
                    String userName = platform.getDb().getUserName();
                    String userId = platform.getDb().getUserId();
                    String userIdText = "userid : " + platform.getDb().getUserId();
                    if (ApiService.isNetworkAvailable(this.activity)) {
                        this.activity.showProgress("\u6b63\u5728\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u540e...");
                        ApiService.getInstance().externalLogin(userId, userName, this.activity.getDeviceKey(), this.activity.getHandler());
                        // Returning here skips the no-network toast below.
                        return;
                    }
                    ToastUtil.showToast(this.activity, R.string.nonet);
                }
                break;
            default:
                return;
        }
    }
}
