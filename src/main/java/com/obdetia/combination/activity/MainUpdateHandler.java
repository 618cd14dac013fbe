/*
 * Handles messages for MainActivity's version dialog. What 2001 closes the dialog. What 2002 opens
 * downloadUrl with an ACTION_VIEW intent, and closes the dialog first unless
 * AppPrefs.isForceUpdate returns true for "1.3.00", in which case the dialog stays up. Other codes
 * are ignored.
 */
package com.obdetia.combination.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.obdetia.combination.util.AppPrefs;

final class MainUpdateHandler extends Handler {
    final MainActivity activity;

    MainUpdateHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        boolean z = false;
        if (message.what == 2001) {
            this.activity.dismissVersionDialog();
        } else if (message.what == 2002) {
            AppPrefs.getInstance();
            if (AppPrefs.isForceUpdate("1.3.00")) {
                z = true;
            }
            if (!z) {
                this.activity.dismissVersionDialog();
            }
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(this.activity.downloadUrl));
            this.activity.startActivity(intent);
        }
    }
}
