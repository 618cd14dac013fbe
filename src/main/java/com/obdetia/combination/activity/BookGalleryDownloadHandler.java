/*
 * Drives the book download flow from messages. 2002 calls openUserLevel for the current unit when
 * the network is up, and 10001 feeds progress into the download dialog. 9501 finishes a download:
 * it extracts the zip, marks the book or its ebook as downloaded and deletes the temporary files.
 * 5004 clears the selected book's downloaded flag and its stored record. All state is read from
 * and written to the owning BookGalleryActivity, chiefly selectedIndex, zipUrl and ebookIds.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

import com.obdetia.combination.R;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.FileUtils;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipException;

final class BookGalleryDownloadHandler extends Handler {
	BookGalleryDownloadHandler(BookGalleryActivity activity) {
		this.activity = activity;
	}

	final BookGalleryActivity activity;

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 2001:
			break;
		case 2002: {
			if (ApiService.isNetworkAvailable(activity)) {
				activity.showLoadingDialog();
				ApiService.getInstance().openUserLevel(activity.getUserKey(),
						activity.currentUnit, activity.getHandler());
			} else {
				ToastUtil.showToast(activity, R.string.nonet);
			}
			break;
		}
		case 10001: {
			// msg.obj must be an Integer here, or the unboxing cast throws.
			final int currentProgress = (Integer) msg.obj;
			activity.downloadDialog.setProgress(currentProgress);
			break;
		}
		case 9501: {
			// The archive name is the last path segment of zipUrl with any query string cut off; a
			// URL ending in /b12.zip?t=5 yields b12.zip.
			final String[] tagArray = activity.zipUrl.split("\\/");
			String fileName = tagArray[tagArray.length - 1];
			// 去掉url中的查询参数
			fileName = fileName.split("\\?")[0];

			File srcFile = new File(StorageUtils.dataDir + fileName);
			// The archive is looked up in dataDir and handed to moveToDownloadDir; the File it
			// returns is what gets unzipped into dataDir.
			srcFile = AppUtils.moveToDownloadDir(srcFile);
			boolean unzipped = false;
			// Zip and I/O errors are only logged, which leaves unzipped false.
			try {
				AppUtils.unzip(srcFile, StorageUtils.dataDir);
				unzipped = true;
			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A failed unzip leaves the book unmarked.
			if (unzipped) {
				// The text of msg.obj is recorded with recordDownload when it is non-empty, and
				// the download list is then reloaded.
				final String filename = String.valueOf(msg.obj);
				if (filename != null && !"".equals(filename)) {
					activity.recordDownload(filename);
					activity.reloadDownloadInfos();
				}
				// With pending ebook ids, each id is compared with the selected book's ebook id,
				// or with 0 when the book has no ebook. A matching id is removed, and an existing
				// ebook is persisted and flagged as downloaded.
				if (activity.ebookIds != null && activity.ebookIds.size() > 0) {
					for (final Integer id : activity.ebookIds) {
						final String TAG = "TRACE~~~~~~~~~~~~~~~~A"
								+ "BOOK FOR EBOOK DOWNLOAD  " + id;
					}
					for (int i = 0; i < activity.ebookIds.size(); i++) {
						if (activity.ebookIds.get(i) == (activity.bookAdapter
								.getBooks().get(activity.selectedIndex).getEbook() != null ? activity.bookAdapter
								.getBooks().get(activity.selectedIndex).getEbook().getId()
								: 0)) {
							activity.ebookIds.remove(i);
							if (activity.bookAdapter
									.getBooks().get(activity.selectedIndex).getEbook() != null) {
								activity.markDownloaded(activity.bookAdapter
										.getBooks().get(activity.selectedIndex).getEbook());
								activity.bookAdapter
										.getBooks().get(activity.selectedIndex).getEbook()
										.setDownloaded(1);
							}
						}
					}
					activity.bookAdapter.notifyDataSetChanged();
				} else {
					// With no pending ebook ids, the selected book itself is persisted and flagged
					// instead.
					activity.markDownloaded(activity.bookAdapter.getBooks().get(activity.selectedIndex));
					activity.bookAdapter.getBooks().get(activity.selectedIndex).setDownloaded(1);
					activity.bookAdapter.notifyDataSetChanged();
				}
			}

			String TAG = "url: " + activity.zipUrl;
			TAG = "filename: " + fileName;
			TAG = "加密之前的文件夹："
					+ StorageUtils.dataDir
					+ srcFile.getName().split("\\.")[0]
					+ "/";
			// The extracted folder is named after the archive up to its first dot, so b12.zip
			// gives dataDir + b12/. That folder and the archive are deleted whether or not the
			// unzip succeeded.
			FileUtils.deleteFilesRecursively(StorageUtils.dataDir
					+ srcFile.getName().split("\\.")[0] + "/");
			FileUtils.deleteFile(srcFile.getPath());
			if (activity.promptDialog != null && activity.promptDialog.isShowing()) {
				activity.promptDialog.dismiss();
			}
			break;
		}
		case 5004: {
			// The selected book's flag is cleared and downloadInfoList is replaced by an empty
			// list. Only a book with an ebook gets a redraw and has the ebook's stored item
			// deleted by id.
			activity.bookAdapter.getBooks().get(activity.selectedIndex).setDownloaded(0);
			activity.downloadInfoList = new ArrayList<>();
			if (activity.bookAdapter.getBooks().get(activity.selectedIndex).getEbook() != null) {
				activity.bookAdapter.notifyDataSetChanged();
				activity.downloadLoader.deleteItem(activity.bookAdapter
						.getBooks().get(activity.selectedIndex).getEbook().getId()
						+ "");
			}
			break;
		}
		default:
			break;
		}
	}
}
