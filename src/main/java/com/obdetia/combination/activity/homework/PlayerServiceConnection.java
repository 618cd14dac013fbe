/*
 * Hands the bound media player service's binder to the gallery activity as mediaServiceBinder,
 * which the message handler uses to reset playback when audio ends. Disconnection does nothing, so
 * the field keeps the last binder.
 */
package com.obdetia.combination.activity.homework;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obdetia.combination.util.mediaplayer.PlayerBinder;

final class PlayerServiceConnection implements ServiceConnection {
    final HomeWorkGalleryActivity activity;

    PlayerServiceConnection(HomeWorkGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        activity.mediaServiceBinder = (PlayerBinder) binder;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {

    }
}
