/*
 * Checked exception that carries only a message; FileDownloadException and HttpDownloadException
 * extend it.
 */
package com.obdetia.combination.util.download.error;

/**
 * Download 基类异常
 */
public class BaseDownloadException extends Exception {

    public BaseDownloadException(String message) {
    	super(message);
    }
}
