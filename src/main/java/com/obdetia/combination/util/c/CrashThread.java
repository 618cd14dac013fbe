package com.obdetia.combination.util.c;

import android.content.Context;

/**
 * 崩溃线程捕获
 */
final class CrashThread extends Thread {
	private final Context context;

	CrashThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		UncaughtExceptionHandler handler = Thread
				.getDefaultUncaughtExceptionHandler();
		if (!(handler instanceof UncaughtHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler(
					context, handler));
		}
	}
}
