package com.obdetia.combination.util.download.services;

import android.app.Service;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.IBinder;
import android.os.Process;

import com.obdetia.combination.util.download.support.DownloadPrefs;

/**
 * Adds the network bytes the app has moved since the last count to the "traffic" total kept in
 * DownloadPrefs, then stops.
 */
public class TrafficCounterService extends Service {

	private static long lastCount = -1;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int uid = Process.myUid();
		long count = Math.max(0, TrafficStats.getUidRxBytes(uid)) + Math.max(0, TrafficStats.getUidTxBytes(uid));
		if (lastCount >= 0 && count > lastCount) {
			DownloadPrefs.addLong(this, "traffic", count - lastCount);
		}
		lastCount = count;
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
