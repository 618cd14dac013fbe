package com.external.http.task;

/** Stand-in for the HTTP task library: the handle of a running download. */
public interface DownloadHandler {
	void cancel();
}
