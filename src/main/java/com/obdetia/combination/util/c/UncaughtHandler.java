package com.obdetia.combination.util.c;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.obdetia.combination.activity.ErrorActivity;
import com.obdetia.combination.util.ActivityLauncher;
import com.obdetia.combination.util.AppPrefs;

/**
 * 捕获异常
 */
public final class UncaughtHandler implements Thread.UncaughtExceptionHandler {

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public UncaughtHandler(Context context, Thread.UncaughtExceptionHandler handler) {
		this.defaultHandler = handler;
		this.context = context;
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable throwable) {

		String error = StackTraceUtil.saveStackTrace(throwable);
		AppPrefs.getInstance();
		if (!AppPrefs.isInError()) {
			Bundle bundle = new Bundle();
			bundle.putString("error", error);
			ActivityLauncher.startActivityWithExtras(context, ErrorActivity.class, bundle);
		}
		((Activity) context).finish();

		android.os.Process.killProcess(android.os.Process.myPid());

		System.exit(0);
		defaultHandler.uncaughtException(thread, throwable);
	}

}
