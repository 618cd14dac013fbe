/*
 * Receives the local path of a ready file; VideoDownloadTask calls it only for a non-empty path.
 */
package com.obdetia.combination.util;

public interface DownloadCallback {
	void onFileReady(String filePath);
}
