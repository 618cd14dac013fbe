package com.obdetia.combination.util.c;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Random;

/**
 * 堆栈信息
 */
public final class StackTraceUtil {

	/**
	 * 保存异常信息到外部存储设备
	 * 
	 * @param throwable
	 * @return
	 */
	public static final String saveStackTrace(Throwable throwable) {
		String error = "";
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		throwable.printStackTrace(printWriter);
		String stacktrace = writer.toString();
		// 保存到内存卡中
		try {
			Random num = new Random();
			// 获取随机数字
			int loginNum = num.nextInt(99999);
			String timestamp = CrashInfo.versionName + "-"
					+ Integer.toString(loginNum);

			BufferedWriter bos = new BufferedWriter(new FileWriter(CrashInfo.logDir
					+ "/" + timestamp + ".stacktrace"));
			try {
				bos.write(CrashInfo.osVersion + "\n");
				bos.write(CrashInfo.model + "\n");
				bos.write(CrashInfo.contextClassName + "\n");
				bos.write(writer.toString());
				bos.flush();
			} finally {
				bos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		error = CrashInfo.osVersion + " " + CrashInfo.model + " " + writer.toString();
		return error;
	}
}
