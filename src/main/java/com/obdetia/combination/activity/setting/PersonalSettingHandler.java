/*
 * Handler for PersonalSetting that reacts only to message 2002 by logging out. It removes the
 * ShareSDK account of the platform that matches the stored login type, clears the component
 * settings and the active level, then finishes the activity with result 3002. Message 2001 and any
 * other message do nothing.
 */
package com.obdetia.combination.activity.setting;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.obdetia.combination.app.App;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.util.AppPrefs;

final class PersonalSettingHandler extends Handler {
  final PersonalSetting settingActivity;

  PersonalSettingHandler(PersonalSetting settingActivity) {
    this.settingActivity = settingActivity;
  }

  public final void handleMessage(Message msg) {
    if (msg.what == 2001) {
    	
    } else if (msg.what == 2002) {
      AppPrefs.getInstance();
      int type = AppPrefs.getLoginType();
      // A login type other than the three modes removes no platform account, but settings and
      // level are still cleared.
      if (type == AppConstants.modeOne) {
        ShareSDK.getPlatform(QZone.NAME).removeAccount(true);
      } else if (type == AppConstants.modeThree) {
        ShareSDK.getPlatform(SinaWeibo.NAME).removeAccount(true);
      } else if (type == AppConstants.modeTwo) {
        ShareSDK.getPlatform(Wechat.NAME).removeAccount(true);
      }
      App.getInstance().getComponent().setSettings(null);
      AppPrefs.getInstance();
      AppPrefs.setActiveLevel("");
      this.settingActivity.setResult(3002);
      this.settingActivity.finish();
      return;
    }
  }
}
