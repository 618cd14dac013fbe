package com.handmark.pulltorefresh.library;

/** Stand-in for the pull-to-refresh library: the directions a view may be pulled in. */
public enum g {
	DISABLED, PULL_FROM_START, BOTH
}
