package com.a.a.c;

import android.os.Handler;
import android.os.Looper;

import com.a.a.c.a.d;
import com.external.http.task.DownloadHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the HTTP download helper: one download of a URL to a file over HttpURLConnection
 * (which honours the JVM proxy settings), reporting start, progress, success and failure to the
 * callback on the main thread. cancel() stops it without further reports.
 */
public class c<T> implements DownloadHandler, Runnable {
	private final String url;
	private final File file;
	private final d<T> callback;
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;

	public c(String url, File file, d<T> callback) {
		this.url = url;
		this.file = file;
		this.callback = callback;
	}

	@Override
	public void cancel() {
		cancelled = true;
		HttpURLConnection open = connection;
		if (open != null) {
			open.disconnect();
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		post(new Runnable() {
			public void run() {
				callback.b();
			}
		});
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			int code = connection.getResponseCode();
			if (code >= 300) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			final long total = connection.getContentLength();
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[16384];
				long done = 0, reported = 0;
				for (int n; !cancelled && (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
					done += n;
					long now = System.currentTimeMillis();
					if (now - reported >= 200) {
						reported = now;
						progress(total, done);
					}
				}
				if (!cancelled) {
					progress(total, done);
				}
			} finally {
				out.close();
				in.close();
			}
			final f<T> result = new f<T>((T) file);
			post(new Runnable() {
				public void run() {
					callback.a(result);
				}
			});
		} catch (final IOException e) {
			post(new Runnable() {
				public void run() {
					callback.a(new com.a.a.b.b(e.getMessage(), e));
				}
			});
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void progress(final long total, final long done) {
		post(new Runnable() {
			public void run() {
				callback.a(total, done);
			}
		});
	}

	private void post(final Runnable report) {
		main.post(new Runnable() {
			public void run() {
				if (!cancelled) {
					report.run();
				}
			}
		});
	}
}
