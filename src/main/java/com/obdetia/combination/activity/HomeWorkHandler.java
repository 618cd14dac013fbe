/*
 * Message handler for HomeWorkMainActivity that acts on what code 3002 only. For it, it clears
 * userLoaded, shows a loading message and asks ApiService to apply for a class with the activity's
 * user key, real name, class id and status. Other codes, 2001 included, do nothing.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

import com.obdetia.combination.api.ApiService;

final class HomeWorkHandler extends Handler {
    final HomeWorkMainActivity activity;

    HomeWorkHandler(HomeWorkMainActivity homeWorkMainActivity) {
        this.activity = homeWorkMainActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what != 2001) {
            if (message.what == 3002) {
                this.activity.userLoaded = false;
                this.activity.showProgress("正在加载，请稍候...");
                // classStatus is sent as its string form, and the reply goes to the activity's own
                // handler.
                ApiService.getInstance().applyUserClass(this.activity.getUserKey(), this.activity.realName, this.activity.classId, new StringBuilder(String.valueOf(this.activity.classStatus)).toString(), this.activity.getHandler());
            }
        }
    }
}
