/*
 * Background task that produces a playable local video and reports its path through
 * DownloadCallback. It first copies the source under StorageUtils.dataDir to a cache file, passes
 * that copy to FileHeaderXor.xorFileHeader, and copies the result into AppUtils.videoDir. If any
 * of that throws, it falls back to an existing non-empty file in videoDir and then to an HTTP
 * download into videoDir. An empty file name or failure of both paths returns null, and then no
 * callback is made.
 */
package com.obdetia.combination.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

final class VideoDownloadTask extends AsyncTask<Void, Void, String> {
	final FileDownloader downloader;
	private final String fileName;
	private final DownloadCallback listener;
	private final String type;
	private final String subPath;

	VideoDownloadTask(FileDownloader downloader, final String fileName,
			final DownloadCallback listener, String type, String subPath) {
		super();
		this.downloader = downloader;
		this.fileName = fileName;
		this.listener = listener;
		this.type = type;
		this.subPath = subPath;
	}

	@Override
	protected final String doInBackground(Void... params) {
		return fetchVideoFile();
	}

	@Override
	protected final void onPostExecute(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			listener.onFileReady(filePath);
		}
	}

	private String fetchVideoFile() {
		String filePath = null;
		File file = null;
		try {
			if (TextUtils.isEmpty(fileName)) {
				return filePath;
			} else {
				// With type abooklist, subPath s and fileName a.mp4 the source is dataDir +
				// s/mp4/a.mp4; any other type reads s/abook/mp4/a.mp4.
				String fileSrcPath = StorageUtils.dataDir + subPath
						+ "/" + (type.equals("abooklist") ? ("mp4/" + fileName)
						: ("abook/mp4/" + fileName));
				String localMessage = "本地保存 filePath: " + fileSrcPath;
				
				final String cacheFile = StorageUtils.otherDataDir + fileName;
				// A missing source throws, so the catch below falls back to videoDir or the
				// network.
				if (!new File(fileSrcPath).exists()) {
					throw new FileNotFoundException(fileSrcPath);
				}
				try {
					// A failed copy is printed and rethrown, so control moves to the fallback.
					FileUtils.copyFile(fileSrcPath, cacheFile);
				} catch (IOException e1) {
					e1.printStackTrace();
					throw e1;
				}
				FileHeaderXor.xorFileHeader(cacheFile);

				FileInputStream fis = new FileInputStream(new File(cacheFile));
				file = new File(AppUtils.videoDir + fileName);
				FileDownloader.copyStreamToFile(fis, file);
				filePath = file.getAbsolutePath();
				
				return filePath;
			}
		} catch (Exception e) {
			try {
				String videoPath = AppUtils.videoDir + fileName;

				file = new File(videoPath);

				// A non-empty file already in videoDir is returned without downloading; an empty
				// one is deleted first.
				if (file.exists() && file.length() > 0) {
					return file.getAbsolutePath();
				} else if (!file.exists() || file.length() == 0) {
					file.delete();
				}

				String urlStr = "";
				urlStr = "http://media.example/kid/resource/mp4/" + fileName;

				URL url;
				url = new URL(urlStr);
				URLConnection conn = url.openConnection();
				InputStream in = conn.getInputStream();
				try {
					// Writes straight into the videoDir file; if anything in the fallback throws,
					// both errors are printed, the partial file is deleted and null is returned.
					FileOutputStream out = new FileOutputStream(file);
					try {
						int length;
						byte[] mByte = new byte[10240];
						while ((length = in.read(mByte)) > 0) {
							out.write(mByte, 0, length);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
				filePath = file.getAbsolutePath();
				return filePath;
			} catch (Exception e1) {
				e1.printStackTrace();
				e.printStackTrace();
				if (file != null && file.exists()) {
					file.delete();
				}
			}
		}
		return filePath;
	}
}
