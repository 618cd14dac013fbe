/*
 * Starts a download from downloadPath into the file at path, reporting to the given views and
 * handler through a ProgressDownloadCallback, and returns what httpUtils.a returns.
 */
package com.obdetia.combination.util.download.support;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * 下载工具
 */
public final class DownloadStarter {

	/**
	 * 下载
	 * 
	 * @param downloadPath  下载路径
	 * @param path      存储路径
	 */
	public static com.a.a.c.c startDownload(Context context, String downloadPath, String path, TextView view, ProgressBar progressBar, Handler handler) {
		com.a.a.c.c<File> handle = null;
		// A null or empty source only shows a toast and returns null, so callers must check the
		// result.
		if(TextUtils.isEmpty(downloadPath)){
			Toast.makeText(context, "请输入下载的路径", Toast.LENGTH_SHORT).show();
		}else{
			File lcfile = new File(path);
			String tempDesc = "lcfile： " + path;
			if (lcfile.exists()) {
				// Any file already at the target is removed first; the delete result is not
				// checked.
				lcfile.delete();
			}
			com.a.a.a httpUtils = new com.a.a.a();
			handle = httpUtils.a(downloadPath, path, new ProgressDownloadCallback(view, progressBar, handler));
		}
		return handle;
	}
   
}
