/*
 * Receives the player service binding and stores the binder as the activity's mediaPlayerHelper,
 * which the player handler later resets. Disconnect does nothing, so the old reference stays in
 * place.
 */
package com.obdetia.combination.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obdetia.combination.util.mediaplayer.PlayerBinder;

final class VideoChannelPlayerServiceConnection implements ServiceConnection {
    final VideoChannelPlayerActivity activity;

    VideoChannelPlayerServiceConnection(VideoChannelPlayerActivity videoChannelPlayerActivity) {
        activity = videoChannelPlayerActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // The cast throws ClassCastException if the service returns some other binder type.
        activity.mediaPlayerHelper = (PlayerBinder) ibinder;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
    }
}
