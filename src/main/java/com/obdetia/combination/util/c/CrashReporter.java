package com.obdetia.combination.util.c;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public final class CrashReporter {
	public static String TAG = "ExceptionHandler";
	private static String[] filters = null;

	public static boolean init(Context context) {
		PackageManager pkManager = context.getPackageManager();
		PackageInfo paInfo;
		try {
			paInfo = pkManager.getPackageInfo(context.getPackageName(), 0);
			// 版本名
			CrashInfo.versionName = paInfo.versionName;
			CrashInfo.packageName = paInfo.packageName;
			// 系统 debug 目录
			File file = Environment.getExternalStorageDirectory();
			String path = file.getPath() + "/" + CrashInfo.dirName + "/";
			file = new File(path);
			if (!file.exists()) {
				file.mkdir();
			}
			CrashInfo.logDir = path;
			// 获取系统信息
			CrashInfo.model = Build.MODEL;
			CrashInfo.osVersion = Build.VERSION.RELEASE;
			CrashInfo.contextClassName = context.getClass().getName();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		new CrashThread(context).start();
		return false;
	}
	
	

}
