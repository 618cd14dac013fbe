package com.obdetia.combination.util.c;

/**
 * What CrashReporter gathers at start and StackTraceUtil writes with each crash log.
 */
final class CrashInfo {
	static String dirName = "cambkids_debug";
	static String versionName;
	static String packageName;
	static String logDir;
	static String model;
	static String osVersion;
	static String contextClassName;
}
