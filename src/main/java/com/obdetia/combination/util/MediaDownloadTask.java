/*
 * Puts one media file into app storage on a background thread and passes it to the callback on the
 * UI thread. The main path copies the file from a per-book data folder to
 * StorageUtils.otherDataDir, and from there into the app's audio folder. Any exception sends
 * control to a fallback, which reuses a non-empty cached file or downloads the file over HTTP. A
 * null result gets no callback.
 */
package com.obdetia.combination.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 课文录音下载任务
 * 
 */
final class MediaDownloadTask extends AsyncTask<Void, Void, File> {

	private final String fileName;
	private final MediaCallback callback;
	private final boolean inEbook;
	private final String mediaType;
	private final String folderName;
	private final boolean ebookFlag;
	private final String baseUrl;

	MediaDownloadTask(String fileName, MediaCallback callback, boolean inEbook, String mediaType, String bookName, boolean ebookUrl,String baseUrl) {
		this.fileName = fileName;
		this.callback = callback;
		this.inEbook = inEbook;
		this.mediaType = mediaType;
		this.folderName = bookName;
		this.ebookFlag = ebookUrl;
		this.baseUrl = baseUrl;
	}

	@Override
	protected File doInBackground(Void... params) {
        return downloadFile();
	}
	
	@Override
	protected void onPostExecute(File file) {
        if (file != null) {
            callback.onDownloaded(fileName, file);
        }
	}
	
	private File downloadFile() {
		File storeFile = null;
		
		try {
			
			if (TextUtils.isEmpty(fileName)) {
				// 文件名为空，不做处理
			} else if (TextUtils.isEmpty(fileName)) {
				// 文件名为空，不做处理
			} else {
				
				String audioFile = null;
				
				// The source path depends on inEbook and mediaType; for example folderName "b1",
				// mediaType "assess" and name "x.mp3" give StorageUtils.dataDir +
				// "b1/assess/audio/x.mp3", and any unlisted mediaType falls to music/mp3. equals
				// is called on mediaType, so a null mediaType throws and goes to the fallback.
				if (inEbook) {
					if (mediaType.equals("vocabulary")) {
						audioFile = StorageUtils.dataDir + folderName + "/" + "wordspell" + "/mp3/" + fileName;
					} else if (mediaType.equals("ebook")) {
						audioFile = StorageUtils.dataDir + folderName + "/" + "ebook" + "/mp3/" + fileName;
					} else if (mediaType.equals("assess")) {
						audioFile = StorageUtils.dataDir + folderName + "/" + "assess" + "/audio/" + fileName;
					} else {
						audioFile = StorageUtils.dataDir  + folderName + "/" + "music" + "/mp3/" + fileName;
					}
				} else {
					audioFile = StorageUtils.dataDir  + folderName + "/" + "mp3" + "/"+ fileName;
				}
				
				/** 1.拷贝到存储卡中 **/
				String storageFile = StorageUtils.otherDataDir + fileName;
				
				// A failed copy is only printed; the next step then opens storageFile, which
				// throws if that file does not exist and so reaches the fallback.
				try {
					FileUtils.copyFile(audioFile, storageFile);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				/** 2.拷贝到私有空间中代码处理 **/
				InputStream stream = new FileInputStream(new File(storageFile));
				
                // ebookFlag, not inEbook, picks the destination folder, both here and in the
                // fallback.
                if (ebookFlag) {
                    storeFile = new File(AppUtils.appDir + "/audio/ebook/" + fileName);
                } else {
                    storeFile = new File(AppUtils.appDir + "/audio/" + fileName);
                }
				
				MediaBatchDownloader.copyStream(stream, storeFile);
				
				return storeFile;
			}
		} catch (Exception e) {
			try {
				String filePath;
				
				if (ebookFlag) {
					filePath = AppUtils.ebookAudioDir + fileName;
				} else {
					filePath = AppUtils.audioDir + fileName;
				}
                storeFile = new File(filePath);
				
				// 检测文件是否已经存在
				if (storeFile.exists()) {
					if (storeFile.length() > 0) {
						// 读取文件
						return storeFile;
					} else {
						// 文件大小为0，删除
						storeFile.delete();
					}
				}

				
				String ebookUrl = null;
				if(baseUrl==null)
				{
					ebookUrl="http://app.learnhub.example/mob" + "/";
				}
				else
				 ebookUrl = baseUrl;

				final String fileUrl = ebookUrl + fileName;

				URLConnection urlConnection = new URL(fileUrl).openConnection();

				InputStream is = urlConnection.getInputStream();

				FileOutputStream fos = null;
				boolean complete = false;
				// complete is set only after both streams closed without error; otherwise the
				// partial file is deleted and the exception goes to the outer catch, which returns
				// null.
				try {
					fos = new FileOutputStream(storeFile);
					byte[] buf = new byte[1024 * 10];
					int len = 0;
					while ((len = is.read(buf)) > 0) {
						fos.write(buf, 0, len);
					}

					is.close();
					fos.close();
					complete = true;
				} finally {
					// These repeat the closes from the try; a second close of a closed stream has
					// no effect.
					try {
						is.close();
					} catch (IOException ignored) {
					}
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException ignored) {
						}
					}
					if (!complete) {
						storeFile.delete();
					}
				}

				return storeFile;
				
			} catch (Exception e1) {
				e1.printStackTrace();
				e.printStackTrace();
			}
		}
		
		return null;
	}
}
