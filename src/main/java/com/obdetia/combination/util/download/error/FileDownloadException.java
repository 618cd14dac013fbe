/*
 * Final BaseDownloadException subtype that adds only a distinct type callers can catch.
 */
package com.obdetia.combination.util.download.error;

/**
 * 文件下载异常
 */
public final class FileDownloadException extends BaseDownloadException {
	public FileDownloadException(String message) {
    	super(message);
    }
}
