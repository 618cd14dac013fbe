/*
 * Turns each Message into its what code and a string (empty when obj is null) and passes both to
 * the owning ActivityDelegate.
 */
package com.obdetia.combination.activity.base;

import android.os.Handler;
import android.os.Message;

final class DelegateHandler extends Handler {

    final ActivityDelegate owner;

    DelegateHandler(ActivityDelegate owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        int what = msg.what;
        String value = msg.obj == null ? "" : msg.obj.toString();
        owner.handleMessage(what, value);
    }
}
