package com.obdetia.combination.util.download.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obdetia.combination.util.download.support.DownloadPrefs;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers the "...services.IDownloadService" intents. type 6 queues a url with its position,
 * position_sub and fromwhere, type 4 downloads a url, type 2 downloads every queued url. The file
 * goes to dataDir under the url's last segment, and the screens hear of it on the
 * "...activity.WeeklyCourseActivity" broadcast: type 6 queued, 0 progress (process_progress), 1
 * done, 9 failed. Up to three queued urls are kept in DownloadPrefs across starts.
 */
public class DownloadService extends Service {

	static final String ACTION_NOTIFY = "com.obdetia.combination.activity.WeeklyCourseActivity";

	private final Map<String, Thread> running = new HashMap<String, Thread>();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		int type = intent.getIntExtra("type", -1);
		String url = intent.getStringExtra("url");
		if (type == 6 && url != null) {
			int slot = slotOf(url);
			if (slot >= 0) {
				DownloadPrefs.putString(this, "url" + slot, url);
				DownloadPrefs.putInt(this, "position" + slot, intent.getIntExtra("position", -1));
				DownloadPrefs.putInt(this, "position_sub" + slot, intent.getIntExtra("position_sub", -1));
				DownloadPrefs.putInt(this, "fromwhere" + slot, intent.getIntExtra("fromwhere", -1));
			}
			sendBroadcast(notify(6, url).putExtra("is_paused", true));
		} else if (type == 4 && url != null) {
			start(url);
		} else if (type == 2) {
			for (int i = 0; i < 3; i++) {
				if (DownloadPrefs.getUrl(this, i).length() > 0) {
					start(DownloadPrefs.getUrl(this, i));
				}
			}
		}
		return START_NOT_STICKY;
	}

	/** The slot that holds url, else the first free one, else -1. */
	private int slotOf(String url) {
		int free = -1;
		for (int i = 0; i < 3; i++) {
			String stored = DownloadPrefs.getUrl(this, i);
			if (stored.equals(url)) {
				return i;
			}
			if (free < 0 && stored.length() == 0) {
				free = i;
			}
		}
		return free;
	}

	private synchronized void start(final String url) {
		if (running.containsKey(url)) {
			return;
		}
		Thread thread = new Thread() {
			@Override
			public void run() {
				download(url);
			}
		};
		running.put(url, thread);
		thread.start();
	}

	private void download(String url) {
		String[] parts = url.split("\\/");
		File file = new File(StorageUtils.dataDir + parts[parts.length - 1]);
		boolean done = false;
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			long total = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[32 * 1024];
			long read = 0;
			int percent = -1;
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
				read += len;
				int now = total > 0 ? (int) (100L * read / total) : 0;
				if (now != percent) {
					percent = now;
					sendBroadcast(notify(0, url).putExtra("process_progress", percent + ""));
				}
			}
			out.close();
			in.close();
			done = true;
		} catch (Exception e) {
			e.printStackTrace();
			closeQuietly(out);
			file.delete();
		} finally {
			closeQuietly(out);
			closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
		Intent result = notify(done ? 1 : 9, url);
		int slot = slotOf(url);
		if (slot >= 0 && DownloadPrefs.getUrl(this, slot).equals(url)) {
			DownloadPrefs.putString(this, "url" + slot, "");
		}
		synchronized (this) {
			running.remove(url);
		}
		sendBroadcast(result);
	}

	/** The broadcast for url, with the position, position_sub and fromwhere it was queued with. */
	private Intent notify(int type, String url) {
		Intent intent = new Intent(ACTION_NOTIFY).putExtra("type", type).putExtra("url", url);
		int slot = slotOf(url);
		boolean queued = slot >= 0 && DownloadPrefs.getUrl(this, slot).equals(url);
		intent.putExtra("position", queued ? DownloadPrefs.getPositions(this).get(rank(slot)) : -1);
		intent.putExtra("position_sub", queued ? DownloadPrefs.getPositionSubs(this).get(rank(slot)) : -1);
		intent.putExtra("fromwhere", queued ? DownloadPrefs.getFromWheres(this).get(rank(slot)) : -1);
		return intent;
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Index of a used slot in DownloadPrefs' lists, which skip empty slots. */
	private int rank(int slot) {
		int rank = 0;
		for (int i = 0; i < slot; i++) {
			if (DownloadPrefs.getUrl(this, i).length() > 0) {
				rank++;
			}
		}
		return rank;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
