/*
 * Stores the bound service's binder in activity.pb as a PlayerBinder when the connection is made.
 * The cast requires the service to return that type. A disconnect leaves pb as it was.
 */
package com.obdetia.combination.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obdetia.combination.util.mediaplayer.PlayerBinder;

/**
 * 服务连接类
 */
final class MediaServiceConnection implements ServiceConnection {

	final ReadGalleryActivity activity;

	MediaServiceConnection(ReadGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.pb = (PlayerBinder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		;
	}
}
