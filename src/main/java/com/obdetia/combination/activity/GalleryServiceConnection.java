/*
 * Stores the binder of the service bound by BookGalleryActivity as its natureService once the
 * connection is made. Disconnection leaves that field unchanged.
 */
package com.obdetia.combination.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obdetia.combination.util.mediaplayer.PlayerBinder;

/**
 * 监听启动service连接后回调
 */
final class GalleryServiceConnection implements ServiceConnection {
    final BookGalleryActivity owner;

    GalleryServiceConnection(BookGalleryActivity activity) {
        owner = activity;
    }

    /**
     * The cast requires the service to return a PlayerBinder; any other binder type throws
     * ClassCastException.
     */
    @Override
    public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
        // 连接启动service后回调
        owner.natureService = (PlayerBinder) paramIBinder;
    }

    @Override
    public final void onServiceDisconnected(ComponentName paramComponentName) {
    }
}
