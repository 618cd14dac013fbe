/*
 * Receives each media file name together with the local copy a task produced.
 */
package com.obdetia.combination.util;

import java.io.File;

/**
 * 课文录音下载回调接口
 * 
 */
public interface MediaCallback {
	public void onDownloaded(String fileName, File file);
}
