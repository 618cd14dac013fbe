/*
 * Reacts to download events by message code. 2002 shows the intro of the clicked sub item, and
 * 10001 moves the download dialog's progress. 9501 unpacks the finished zip, records the item and
 * cleans up. 5004 clears the item's downloaded flag and deletes its loader entry. The 2002, 9501
 * and 5004 branches index the sub gallery adapter by activity.clickedPosition, so that index must
 * still point at the item the message is about.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

import com.obdetia.combination.response.KetangGallerySubItem;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.FileUtils;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipException;

/**
 * 处理下载进度与下载结果的消息
 */
final class DownloadResultHandler extends Handler {

	final ReadGalleryActivity activity;

	DownloadResultHandler(ReadGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2001) {
		} else if (msg.what == 2002) {
			activity.showBookIntro(activity.subGalleryAdapter.getSubItem(activity.clickedPosition), activity.clickedPosition, "ebook");
		} else if (msg.what == 10001) {
			// The message object must be an Integer; it is passed straight to the dialog as the
			// new progress value.
			int i = ((Integer) msg.obj).intValue();
			activity.downloadDialog.setProgress(i);
		} else if (msg.what == 9501) {
			// The zip file name is the last path segment of zipUrl with any query removed. For
			// example, a url ending in /a/book.zip?x=1 gives book.zip.
			String[] arr = activity.zipUrl.split("\\/");
			String last = arr[arr.length - 1];
			String filename = last.split("\\?")[0];
			File file = AppUtils.moveToDownloadDir(new File(StorageUtils.dataDir + filename));
			// Unzip failures are only printed and leave the item unmarked. The cleanup below still
			// runs.
			try {
				AppUtils.unzip(file, StorageUtils.dataDir);
				String str = String.valueOf(msg.obj);
				// Only a non-empty id from msg.obj is recorded and followed by a reload of the
				// download infos.
				if (str != null && (!"".equals(str))) {
					activity.recordDownloadById(str);
					activity.reloadDownloadInfos();
				}
				// 9501 marks the clicked item as downloaded once the zip is unpacked.
				activity.recordDownload(activity.subGalleryAdapter.getItems().get(activity.clickedPosition));
				activity.subGalleryAdapter.getItems().get(activity.clickedPosition).setDownloaded(1);
				activity.subGalleryAdapter.notifyDataSetChanged();
			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Cleanup deletes the folder named after the file name up to its first dot (book.zip
			// removes dataDir + book/) and then the zip itself. It runs whether or not the unzip
			// succeeded.
			FileUtils.deleteFilesRecursively(StorageUtils.dataDir + file.getName().split("\\.")[0] + "/");
			FileUtils.deleteFile(file.getPath());
			if (activity.downloadDialog != null && activity.downloadDialog.isShowing()) {
				activity.downloadDialog.dismiss();
			}
		} else if (msg.what == 5004) {
			// 5004 resets the clicked item's flag to 0 and replaces tempList with a new empty
			// list. It then removes the item's loader entry by book id.
			activity.subGalleryAdapter.getItems().get(activity.clickedPosition).setDownloaded(0);
			activity.tempList = new ArrayList();
			if (activity.subGalleryAdapter.getItems().get(activity.clickedPosition) != null) {
				activity.downloadLoader.deleteItem(String.valueOf(activity.subGalleryAdapter.getItems().get(activity.clickedPosition).getBookid()));
			}
		}
	}
}
