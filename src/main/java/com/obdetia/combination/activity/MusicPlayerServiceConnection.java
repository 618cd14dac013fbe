/*
 * Stores the player service binder as the activity's playerHelper once binding succeeds, the
 * object the message handler uses for resetState, and leaves the field as it is on disconnect.
 */
package com.obdetia.combination.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obdetia.combination.util.mediaplayer.PlayerBinder;

final class MusicPlayerServiceConnection
    implements ServiceConnection {

    final MusicPlayerActivity activity;

    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        activity.playerHelper = (PlayerBinder)ibinder;
    }

    public void onServiceDisconnected(ComponentName componentname) {
    }

    MusicPlayerServiceConnection(MusicPlayerActivity musicplayeractivity) {
        activity = musicplayeractivity;
    }
}
