/*
 * Adds each ready file path to a shared list, maps the path to the book id, and re-submits the
 * whole list to the service playlist on every arrival.
 */
package com.obdetia.combination.util.mediaplayer;

import com.obdetia.combination.util.DownloadCallback;

import java.util.ArrayList;

final class SdkPathListener implements DownloadCallback {
	
	private final int bookId;
	private final ArrayList paths;
	
	final NatureService service;
	
	SdkPathListener(NatureService service, ArrayList paths, int bookId) {
		this.service = service;
		this.paths = paths;
		this.bookId = bookId;
	}

	@Override
	public final void onFileReady(String path) {
		String message = "sdkPath:" + path;
		
		paths.add(path);
		service.putBookId(path, bookId);
		service.addPlayList(paths);
		// Only the call that brings loadingState to 1 starts track 0; later files just extend the
		// playlist.
		service.loadingState += 1;
		
		if (service.loadingState == 1) {
			service.playFile(0);
		}
	}
}
