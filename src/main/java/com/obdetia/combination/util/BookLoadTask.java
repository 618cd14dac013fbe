/*
 * Loads one ebook XML file on a background thread and reports the parsed ChapterList to the
 * listener on the UI thread. The asset copy under cambkids/xml is tried first. If opening or
 * copying it throws, a cached copy in AppUtils.xmlDir is parsed instead, and failing that the file
 * is downloaded and parsed. onPostExecute calls onSuccess for a non-null list and onFailure
 * otherwise.
 */
package com.obdetia.combination.util;

import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.obdetia.combination.app.App;
import com.obdetia.combination.model.ChapterList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 电子书XML加载任务
 * 
 */
final class BookLoadTask extends AsyncTask<Void, Void, ChapterList> {

	private final String fileName;
	private final BookCallback listener;

	BookLoadTask(String fileName, BookCallback listener) {
		this.fileName = fileName;
		this.listener = listener;
	}

	@Override
	protected ChapterList doInBackground(Void... arg0) {
		return downloadBook();
	}

	@Override
	protected void onPostExecute(ChapterList chapterList) {
		if (chapterList != null) {
			listener.onSuccess(chapterList);
		} else {
			listener.onFailure();
		}
	}

	private ChapterList downloadBook() {
		ChapterList chapterList = null;

		try {
			if (TextUtils.isEmpty(fileName)) {
				return null;
			} else {
				
				String filePath = "cambkids/xml/" + fileName;
				
				AssetManager assetManager = App.getInstance().getApplicationContext().getResources().getAssets();
				
				InputStream localStream = assetManager.open(filePath);
				File xmlFile = new File(AppUtils.appDir + "/xml/" + fileName);
				
				// If the copy succeeds but readBook returns null, nothing is thrown, so no
				// fallback runs and the listener gets onFailure.
				BookXmlParser.copyStream(localStream, xmlFile);
				
				chapterList = BookXmlParser.readBook(xmlFile);
			}
		} catch (Exception e) {
			try {
				
				String filePath = AppUtils.xmlDir + fileName;
				File xmlFile = new File(filePath);
				
				// 检测文件是否已经存在
				if (xmlFile.exists()) {
					// A zero-length or unparseable file counts as a failed earlier download. It is
					// deleted and fetched again.
					if (xmlFile.length() > 0) {
						// 读取文件
						ChapterList cached = BookXmlParser.readBook(xmlFile);
						if (cached != null) {
							return cached;
						}
						xmlFile.delete();
					} else {
						// 文件大小为0，删除
						xmlFile.delete();
					}
				}

				if (chapterList == null) {
					// 下载文件
					String fileUrl = "http://www.learnhub.example/ebook/xml/" + fileName;
					URLConnection urlConnection = new URL(fileUrl).openConnection();
					InputStream is = urlConnection.getInputStream();
					// A failed download can leave a partial file here. The next load parses it,
					// and if that fails, deletes it and fetches the file again.
					try {
						FileOutputStream fos = new FileOutputStream(xmlFile);
						try {
							byte[] buf = new byte[1024 * 10];
							int len = 0;
							
							while ((len = is.read(buf)) > 0) {
								fos.write(buf, 0, len);
							}
						} finally {
							fos.close();
						}
					} finally {
						is.close();
					}
					
					// A downloaded file that does not parse yields null, so the listener gets
					// onFailure.
					chapterList = BookXmlParser.readBook(xmlFile);
				}
				
			} catch (Exception e1) {
				e1.printStackTrace();
				e.printStackTrace();
			}
		}

		return chapterList;
	}
}
