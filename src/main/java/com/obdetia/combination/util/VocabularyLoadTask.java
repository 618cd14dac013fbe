/*
 * Loads one vocabulary XML file on a background thread and reports the parsed VocabularyItem on
 * the UI thread. It copies the file from the book's wordspell/xml folder under
 * StorageUtils.dataDir into app storage and parses it. If that throws, it parses a cached copy in
 * AppUtils.xmlDir, or else downloads and parses the file. onPostExecute calls onSuccess for a
 * non-null item and onFailure otherwise.
 */
package com.obdetia.combination.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obdetia.combination.response.VocabularyItem;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 词汇表XML下载任务
 * 
 */
final class VocabularyLoadTask extends AsyncTask<Void, Void, VocabularyItem> {

	private final String fileName;
	private final VocabularyCallback listener;
	private final String folderName;

	VocabularyLoadTask(String fileName, VocabularyCallback listener,String folderName) {
		this.fileName = fileName;
		this.listener = listener;
		this.folderName = folderName;
	}

	@Override
	protected VocabularyItem doInBackground(Void... arg0) {
		return loadItem();
	}

	@Override
	protected void onPostExecute(VocabularyItem v) {
		if (v != null) {
			listener.onSuccess(v);
		} else {
			listener.onFailure();
		}
	}

	private VocabularyItem loadItem() {
		VocabularyItem vocabulary = null;

		try {
			if (TextUtils.isEmpty(fileName)) {
				return null;
			} else {
				
				String filePath = StorageUtils.dataDir  + this.folderName + "/" + "wordspell" + "/xml/" + fileName;
				File localFile = new File(filePath);
				
				InputStream localStream = new FileInputStream(localFile);
				File xmlFile = new File(AppUtils.appDir + "/xml/" + fileName);
				
				// A copy that works but yields an unparseable file returns null without any
				// exception, so no fallback is tried.
				VocabularyXmlUtil.copyStream(localStream, xmlFile);
				
				vocabulary = VocabularyXmlUtil.readVocabulary(xmlFile);
			}
		} catch (Exception e) {
			try {
				
				String filePath = AppUtils.xmlDir + fileName;
				File xmlFile = new File(filePath);
				
				// 检测文件是否已经存在
				if (xmlFile.exists()) {
					if (xmlFile.length() > 0) {
						// 读取文件
						VocabularyItem cached = VocabularyXmlUtil.readVocabulary(xmlFile);
						// A cached file that fails to parse is deleted and then fetched again
						// below.
						if (cached != null) {
							return cached;
						}
						xmlFile.delete();
					} else {
						// 文件大小为0，删除
						xmlFile.delete();
					}
				}

				if (vocabulary == null) {
					// 下载文件
					String fileUrl = "http://www.learnhub.example/wordspell/" + fileName;
					URLConnection urlConnection = new URL(fileUrl).openConnection();
					InputStream is = urlConnection.getInputStream();
					
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(xmlFile);
						byte[] buf = new byte[1024 * 10];
						int len = 0;
						
						while ((len = is.read(buf)) > 0) {
							fos.write(buf, 0, len);
						}
						
						fos.close();
						// Clearing fos marks success. If fos is still set in finally, writing
						// failed, so the stream is closed and the partial file deleted before the
						// exception reaches the outer catch.
						fos = null;
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException ignored) {
							}
							xmlFile.delete();
						}
						is.close();
					}
					
					// If the downloaded file does not parse, null is returned and the listener
					// gets onFailure.
					vocabulary = VocabularyXmlUtil.readVocabulary(xmlFile);
				}
				
			} catch (Exception e1) {
				e1.printStackTrace();
				e.printStackTrace();
			}
		}

		return vocabulary;
	}
}
