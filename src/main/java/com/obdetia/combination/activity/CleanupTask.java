package com.obdetia.combination.activity;

import android.os.AsyncTask;

import com.obdetia.combination.util.AppUtils;

import java.io.File;

/**
 * Deletes the decoded song audio left in the audio cache once the song screen closes.
 */
final class CleanupTask extends AsyncTask<Object, Object, Object> {
	final ListenToSong activity;

	CleanupTask(ListenToSong activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		File[] files = new File(AppUtils.audioDir).listFiles();
		if (files != null) {
			for (File file : files) {
				if (!file.isDirectory()) {
					file.delete();
				}
			}
		}
		return null;
	}
}
