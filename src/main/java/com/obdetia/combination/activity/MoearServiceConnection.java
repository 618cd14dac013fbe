/*
 * Connects the Moear activity to the player service by casting the binder to PlayerBinder and
 * storing it as playerController, and on disconnect it does nothing, so the old reference stays in
 * place.
 */
package com.obdetia.combination.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obdetia.combination.util.mediaplayer.PlayerBinder;

final class MoearServiceConnection implements ServiceConnection
{

    final MoearActivity activity;

    MoearServiceConnection(MoearActivity moearactivity)
    {
        activity = moearactivity;
    }

    public void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        activity.playerController = (PlayerBinder)ibinder;
    }

    public void onServiceDisconnected(ComponentName componentname)
    {
    }
}
