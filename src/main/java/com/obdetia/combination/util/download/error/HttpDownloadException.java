/*
 * Final BaseDownloadException subtype that adds only a type distinct from FileDownloadException.
 */
package com.obdetia.combination.util.download.error;

/**
 * Http下载异常
 */
public final class HttpDownloadException extends BaseDownloadException {
	public HttpDownloadException(String message) {
    	super(message);
    }
}
