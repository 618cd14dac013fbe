/*
 * Mirrors a download on an optional TextView ("开始", the percent, "OK" or "NG") and posts progress
 * and the finished book ID to an optional Handler. Each of the three references may be null and is
 * checked before use.
 */
package com.obdetia.combination.util.download.support;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

final class ProgressDownloadCallback extends com.a.a.c.a.d<File> {
	private final Handler handler; 
	private final ProgressBar progressBar;
	ProgressDownloadCallback(TextView view, ProgressBar progressBar, Handler handler) {
		this.textView = view;
		this.progressBar = progressBar;
		this.handler = handler;
	}

	private final TextView textView;

	/** 下载成功 */
	@Override
	public void a(com.a.a.c.f<File> responseInfo) {
		if(this.textView != null){
			this.textView.setText("OK");
		}
	
		// 以文件名（去掉扩展名）作为图书ID通知调用方
		String bookid = responseInfo.a.getName().split("\\.")[0];
		if(handler != null){
			Message msgNow = new Message();
			msgNow.what = 9501;
			msgNow.obj = bookid;
			String tempDesc = "bookid：" + bookid;
			handler.sendMessage(msgNow);
		}
		String tempDesc = "responseInfo：" + responseInfo.a.getName();
	}
	
	/** 下载开始 */
	@Override
	public void b() {
		if(this.textView != null){
			this.textView.setText("开始");
		}
	}
	
	/** 下载进度 */
	@Override
	public void a(long total, long current) {
		// Integer percent: for example, a total of 2000 and a current of 500 give 25. The 100L
		// keeps the product in long.
		long percent = 100L * current / total;
		// The progress message (what 10001, obj the int percent) is sent only when both the bar
		// and the handler are set. The bar itself is never changed here, so the handler's receiver
		// has to update it.
		if(this.progressBar != null){
			String tempDesc = " progressBar      " + (int) percent;
			if(handler != null){
				Message msgNow = new Message();
				msgNow.what = 10001;
				msgNow.obj = (int) percent;
				handler.sendMessage(msgNow);
			}
		}
		if(this.textView != null){
			this.textView.setText(percent + "%");
		}
	}
	
	/** 下载失败 */
	@Override
	public void a(com.a.a.b.b error) {
		if(this.textView != null){
			this.textView.setText("NG");
		}
		String tempDesc = error.getMessage();
	}
}
