/*
 * Builds explicit intents for a target activity class and starts them from the given context. The
 * two startActivity overloads check whether the app component holds settings and swap the target
 * for LoginActivity when it does not. The other methods start the class as given, optionally with
 * a bundle of extras. Every variant that waits for a result casts the context to Activity, so
 * callers must pass an Activity there.
 */
package com.obdetia.combination.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdetia.combination.activity.LoginActivity;
import com.obdetia.combination.app.App;

public final class ActivityLauncher {

    // Opens the login screen instead when no user is signed in
    public static void startActivity(Context context, Class class1) {
        Intent intent;
        // A null settings object selects the login screen, and either way the result comes back
        // under the fixed request code 8888.
        if (App.getInstance().getComponent().getSettings() != null) {
            intent = new Intent(context, class1);
        } else {
            intent = new Intent(context, LoginActivity.class);
        }
        ((Activity) context).startActivityForResult(intent, 8888);
    }

    // The same login gate, answering to the given request code
    public static void startActivity(Context context, Class class1, int requestCode) {
        // Same check as the overload above, so both overloads always pick the same target for the
        // same settings state.
        Class target = App.getInstance().getComponent().getSettings() != null ? class1 : LoginActivity.class;
        ((Activity) context).startActivityForResult(new Intent(context, target), requestCode);
    }

    /**
     * No login gate here: the class is started exactly as given.
     */
    public static void startActivityForResult(Context context, Class class1, int requestCode) {
        Intent intent = new Intent(context, class1);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Null extras start the activity with none, and because this calls startActivity on the
     * context itself, no Activity cast is needed.
     */
    public static void startActivityWithExtras(Context context, Class class1, Bundle extras) {
        Intent intent = new Intent(context, class1);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    public static void startActivityWithExtrasForResult(Context context, Class class1, Bundle extras, int requestCode) {
        Intent intent = new Intent(context, class1);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Skips both the login gate and result delivery.
     */
    public static void startActivityDirect(Context context, Class class1) {
        Intent intent = new Intent(context, class1);
        context.startActivity(intent);
    }

}
