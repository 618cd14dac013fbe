/*
 * Puts one audio file into app storage on a background thread and hands it to the callback on the
 * UI thread. downloadFile first copies the file from the bundled assets. Any exception there
 * switches to a fallback, which reuses a non-empty file already on disk or fetches the file over
 * HTTP. A null result, from an empty name or from every source failing, produces no callback at
 * all.
 */
package com.obdetia.combination.util;

import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.obdetia.combination.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 课文录音下载任务
 * 
 */
final class AudioDownloadTask extends AsyncTask<Void, Void, File> {

	private final String fileName;
	private final AudioCallback callback;
	private final boolean inEbook;
	private final String baseUrl;

	AudioDownloadTask(String fileName, AudioCallback callback,String baseUrl) {
		this.fileName = fileName;
		this.callback = callback;
		// inEbook is set to true here, so the ebook asset path and the ebook storage paths are the
		// ones used.
		this.inEbook = true;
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
			
			// An empty name leaves the try without an exception, so the method ends at the final
			// return null.
			if (TextUtils.isEmpty(fileName)) {
				// 文件名为空，不做处理
			} else if (TextUtils.isEmpty(fileName)) {
				// 文件名为空，不做处理
			} else {
				
				String audioFile = null;
				
				if (inEbook) {
					audioFile = "cambkids/audio/ebook/"+ fileName;
				} else {
					audioFile ="cambkids/audio/"+ fileName;
				}
				
				AssetManager assetManager = App.getInstance().getApplicationContext().getResources().getAssets();
				
                // A missing asset makes open throw, which moves control to the fallback branch
                // below.
                InputStream stream = assetManager.open(audioFile);
                
                if (inEbook) {
                    storeFile = new File(AppUtils.appDir + "/audio/ebook/" + fileName);
                } else {
                    storeFile = new File(AppUtils.appDir + "/audio/" + fileName);
                }
				
				AudioBatchDownloader.copyStream(stream, storeFile);
				
				return storeFile;
			}
		} catch (Exception e) {
			try {
				String filePath;
				
				if (inEbook) {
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

				// baseUrl is joined to the name as is, so it must end with its own separator; for
				// example base "b/" and name "x.mp3" give "b/x.mp3".
				final String fileUrl = ebookUrl + fileName;

				URLConnection urlConnection = new URL(fileUrl).openConnection();

				InputStream is = urlConnection.getInputStream();

				FileOutputStream fos = null;
				boolean done = false;
				try {
					fos = new FileOutputStream(storeFile);
					byte[] buf = new byte[1024 * 10];
					int len = 0;
					while ((len = is.read(buf)) > 0) {
						fos.write(buf, 0, len);
					}

					fos.close();
					done = true;
				} finally {
					// done stays false when opening or writing failed, so the partly written file
					// is deleted and the exception reaches the outer catch, which returns null.
					if (!done) {
						if (fos != null) {
							try {
								fos.close();
							} catch (Exception ignored) {
							}
						}
						storeFile.delete();
					}
					is.close();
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
