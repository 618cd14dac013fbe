/*
 * Empties the ebook image, ebook audio and XML directories off the UI thread by deleting each
 * directory's direct entries; the directories themselves stay. Missing directories and null
 * listings are skipped. Delete results are ignored, so entries that cannot be removed, such as
 * non-empty subdirectories, remain.
 */
package com.obdetia.combination.activity;

import android.os.AsyncTask;

import com.obdetia.combination.util.AppUtils;

import java.io.File;

final class EbookPlayerCacheCleanTask extends AsyncTask<Object, Integer, Object> {
	EbookPlayerCacheCleanTask(EbookPlayerActivity activity) {
		this.activity = activity;
	}

	final EbookPlayerActivity activity;

	@Override
	protected final Object doInBackground(final Object... params) {
		final File rootImageDir = new File(
				AppUtils.ebookImageDir);
		if (rootImageDir.exists()) {
			final File[] images = rootImageDir.listFiles();
			if (images != null)
				for (final File image : images) {
					image.delete();
				}
		}

		final File rootAudioDir = new File(
				AppUtils.ebookAudioDir);
		if (rootAudioDir.exists()) {
			final File[] audios = rootAudioDir.listFiles();
			if (audios != null)
				for (final File audio : audios) {
					audio.delete();
				}

		}
		final File rootXmlDir = new File(AppUtils.xmlDir);
		if (rootXmlDir.exists()) {
			final File[] xmls = rootXmlDir.listFiles();
			if (xmls != null)
				for (final File xml : xmls) {
					xml.delete();
					;
				}
		}
		return null;
	}
}
