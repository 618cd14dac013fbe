/*
 * Worker run on AsyncRequester's pool: it adds a device code and a client type to the params,
 * posts them as JSON to the base URL plus path, and sends the reply text to the handler as one
 * Message.
 */
package com.obdetia.combination.api;

import android.os.Handler;
import android.os.Message;

import com.obdetia.combination.app.App;
import com.obdetia.combination.util.AppUtils;

final class RequestTask implements Runnable {
	final AsyncRequester owner;
	private final RequestParams request;
	private final Handler handler;
	private final String path;

	RequestTask(AsyncRequester owner, RequestParams request, String path,
			Handler handler) {
		this.owner = owner;
		this.request = request;
		this.path = path;
		this.handler = handler;
	}

	public final void run() {
		// A null or empty device id is silently skipped by put.
		request.put("devcode", App.deviceId);
		request.put("system_type", "HuiBenRead_android_1.3.00");

		String url = "https://api.books.example/mob" + path;
		final String json = HttpHelper.postJson(url, request);
		String s = "返回json -> " + json;
		final Handler handler = this.handler;
		// The params' timeout becomes the Message's what code, which the handler can use to tell
		// replies apart.
		final Message message = handler.obtainMessage(request.getTimeout());
		// With endpoint "list", obj becomes the JSON, a fixed separator, then "list".
		if (!AppUtils.isBlankOrNull(request.getEndpoint())) {
			message.obj = json + "iiiii" + request.getEndpoint();
		} else {
			message.obj = json;
		}
		
		message.sendToTarget();
	}

}
