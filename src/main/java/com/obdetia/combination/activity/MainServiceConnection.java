/*
 * Receives the binder of a bound player service for MainActivity and stores it in natureBinder,
 * cast to PlayerBinder, so any other binder type throws ClassCastException. On disconnection
 * natureBinder is left as it was.
 */
package com.obdetia.combination.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obdetia.combination.util.mediaplayer.PlayerBinder;

final class MainServiceConnection implements ServiceConnection {
    final MainActivity activity;

    MainServiceConnection(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.activity.natureBinder = (PlayerBinder) iBinder;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
