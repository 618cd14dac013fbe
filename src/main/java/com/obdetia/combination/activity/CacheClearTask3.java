/*
 * Empties the image cache directory and then the audio cache directory on a background thread. It
 * returns null because callers get no result from it.
 */
package com.obdetia.combination.activity;

import android.os.AsyncTask;

import com.obdetia.combination.util.AppUtils;

import java.io.File;

final class CacheClearTask3 extends AsyncTask
{
	CacheClearTask3(VocabularyPlayerActivity vocabularyPlayerActivity) {
		super();
		this.activity = vocabularyPlayerActivity;
	}

	final VocabularyPlayerActivity activity;
	
	@Override
	protected Object doInBackground(Object... params) {
		// 清理图片缓存
		File imageDir = new File(AppUtils.imageDir);
		if (imageDir.exists()) {
			File[] files = imageDir.listFiles();
			// listFiles returns null on an I/O error or when the path is not a directory, and then
			// the loop is skipped. Only plain files are deleted; subdirectories and their contents
			// stay.
			if (files != null) {
				for (File fileTmp : files) {
					if (!fileTmp.isDirectory()) {
						fileTmp.delete();
					}
				}
			}

		}

		// 清理音频缓存
		File audioDir = new File(AppUtils.audioDir);
		if (audioDir.exists()) {
			File[] files = audioDir.listFiles();
			if (files != null) {
				for (File fileTmp : files) {
					if (!fileTmp.isDirectory()) {
						fileTmp.delete();
					}
				}
			}
		}
		
		return null;
	}
	
	

}
