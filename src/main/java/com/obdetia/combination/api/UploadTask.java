/*
 * Worker that uploads a map of files on AsyncRequester's pool and hands the reply text to the
 * handler as one Message; the params supply only the Message's what code, not upload fields.
 */
package com.obdetia.combination.api;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

final class UploadTask implements Runnable {
	final AsyncRequester owner;
	private final String path;
	private final Map files;
	private final Handler handler;
	private final RequestParams request;
	private boolean useBaseUrl = false;

	UploadTask(AsyncRequester owner, String path, Map files, Handler handler,
			RequestParams requestparams) {
		this.owner = owner;
		this.path = path;
		this.files = files;
		this.handler = handler;
		this.request = requestparams;
	}

	public final void run() {
		String url;
		// While useBaseUrl is false, as it starts, path must already be a full URL.
		if (useBaseUrl) {
			url = "https://api.books.example/mob" + path;
		} else {
			url = path;
		}

		final String json = HttpHelper.postFiles(url, files);
		String s = "上传文件返回json -> " + json;
		final Handler handler = this.handler;
		final Message message = handler.obtainMessage(request.getTimeout());
		message.obj = json;
		message.sendToTarget();
	}

}
