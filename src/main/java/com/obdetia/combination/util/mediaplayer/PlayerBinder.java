/*
 * Binder given to clients of NatureService; its methods forward to the service or edit the
 * service's shared lists. books is the active play queue and pendingBooks the full queue that
 * setLoopFlag filters back into books, while currentBookId and playing decide whether removing a
 * book restarts playback on a neighbour. downloadBook builds a zip url, skips it if pathMap
 * already holds a non-blank value for it, deletes the old copy, and runs a DownloadTask whose
 * DownloadDoneListener reports back through this binder.
 */
package com.obdetia.combination.util.mediaplayer;

import android.os.Binder;

import com.obdetia.combination.response.DownLoadInfoItem;
import com.obdetia.combination.response.MoearItem;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.b.DownloadTask;
import com.obdetia.combination.util.b.TaskExecutor;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;
import java.util.ArrayList;

public final class PlayerBinder extends Binder {
	
	final NatureService service;
	
	public PlayerBinder(NatureService service) {
		this.service = service;
	}
	
	public final void stop() {
		service.playNext();
	}
	
	public final void removeBook(int bookId) {
		boolean isCurBook = bookId - service.currentBookId == 0;
		if (service.books.size() > 0) {
			for (int i = 0; i < service.books.size(); i++) {
				MoearItem item = service.books.get(i);
				if (item.getBookId() - bookId == 0) {
					// Removing the head: if others remain and the removed book was playing,
					// playback moves to the new head at index 0; if it was the only book, the
					// service pauses and posts message 4.
					if (i == 0) {
						if (service.books.size() > 1) {
							service.books.remove(0);
							
							if (isCurBook && service.playing) {
								service.pause();
								service.playFileOnline(service.books.get(i));
							}
							break;
						} else {
							service.books.remove(0);
							service.pause();
							service.handler.sendEmptyMessage(4);
							break;
						}
					} else if (i < service.books.size() - 1) {
						service.books.remove(i);
						
						if (isCurBook && service.playing) {
							service.pause();
							service.playFileOnline(service.books.get(i));
						}
						break;
					} else {
						service.books.remove(i);
						if (service.books.size() > 0) {
							if (isCurBook && service.playing) {
								service.pause();
								service.playFileOnline(service.books.get(0));
							}
							break;
						} else {
							service.pause();
							service.handler.sendEmptyMessage(4);
							break;
						}
					}
				}
			}
		} else {
			// With an empty queue nothing is removed; the service is still paused and message 4
			// posted.
			service.pause();
			service.handler.sendEmptyMessage(4);
		}
	}
	
	public final void downloadBook(MoearItem moearItem) {
		DownLoadInfoItem infoItem = service.downloadHelper.queryItem(moearItem.getBookId() + "");
		infoItem.setVersion("");
		service.downloadedInfos.add(infoItem);

		int bookType = moearItem.getBookType();
		// bookType 1 maps to the ebook folder and any other value to abook.
		String type = bookType == 1 ? "ebook" : "abook";
		int bookId = moearItem.getBookId();
		String level = moearItem.getBooklevel();
		String urlTimeCode = AppUtils.generateTimeCode();
		// Example: level A, bookType 2, id 42 gives .../level_A/abook/42.zip?key= followed by the
		// generated time code.
		String url = "https://app.books.example/zip/level_" + level + "/" + type + "/" + bookId + ".zip?" + "key=" + urlTimeCode;
		
		// each url is only downloaded once
		if (AppUtils.isBlankOrNull(service.pathMap.get(url))) {
			service.pathMap.put(url, "url");
		} else {
			return;
		}
		
		String message = "执行前 " + "要下载的地址：" + url;
		
		String dir = StorageUtils.dataDir;
		
		// dataDir is joined to the id with no separator, so any path separator must already end
		// dataDir.
		File file = new File(dir + moearItem.getBookId() + ".zip");

		// Any earlier copy of this book is deleted before the new task starts.
		service.deleteBook(moearItem.getBookId());
		
		DownloadDoneListener listener = new DownloadDoneListener(this);
		DownloadTask task = new DownloadTask(moearItem, file.getAbsolutePath(), url, listener);
		TaskExecutor executor = TaskExecutor.getInstance();
		executor.execute(task);
	}
	
	public final void playFile(String path, int bookId) {
		service.putBookId(path, bookId);
	}
	
	public final void setPlaylist(ArrayList<String> wavs) {
		service.addPlayList(wavs);
	}
	
	/**
	 * This clears the service playlist; resetState is the call that pauses the service.
	 */
	public final void pause() {
		service.clearPlayList();
	}
	
	/**
	 * Every pendingBooks entry with this id is flagged as looping, then books is rebuilt from the
	 * flagged entries in pendingBooks order; flags set earlier stay, so books grows with each
	 * call.
	 */
	public final void setLoopFlag(int bookId) {
		if (service.pendingBooks.size() > 0) {
			
			for (MoearItem item : service.pendingBooks) {
				if (item.getBookId() - bookId == 0) {
					item.setLoopflag(1);
				}
			}
		}
		service.books.clear();
		for (int i = 0; i < service.pendingBooks.size(); i++) {
			if (service.pendingBooks.get(i).getLoopflag() == 1) {
				service.books.add(service.pendingBooks.get(i));
			}
		}
	}
	
	public final void playItem(MoearItem item) {
		service.playFileOnline(item);
	}

	public final void setPlayQueue(ArrayList<MoearItem> books) {
		service.books.clear();
		service.books.addAll(books);
		String message = "待播放书籍数目：" + service.books.size();
	}

	/**
	 * The play mode lives in the service's pendingBookId field, which setPlayMode writes.
	 */
	public final int getPlayMode() {
		return service.pendingBookId;
	}

	public final void setCurrentBookId(int id) {
		service.currentBookId = id;
	}

	public final void setOriginalQueue(ArrayList<MoearItem> bookIds) {
		service.pendingBooks.clear();
		service.pendingBooks.addAll(bookIds);
	}

	public final int getCurrentBookId() {
		return service.currentBookId;
	}

	public final void setPlayMode(int mode) {
		service.pendingBookId = mode;
	}

	/**
	 * Starts track 0, then promotes the service to the foreground with notification id 1.
	 */
	public final void startPlayback() {
		service.playFile(0);
		service.startForeground(1, service.notification);
	}
	
	public final void resetState() {
		service.pause();
	}
	
	public final boolean isPlaying() {
		return service.playing;
	}
	
	public final void reset() {
		// The player is stopped before it is released.
		service.stopPlayer();
		service.releasePlayer();
	}
}
