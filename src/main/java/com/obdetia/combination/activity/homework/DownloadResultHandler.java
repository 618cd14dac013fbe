/*
 * Reacts to download progress and completion messages on the gallery screen. 2002 starts a zip
 * download of the selected item, and 10001 moves the progress dialog. 9501 unpacks the finished
 * zip into the data directory, records it and marks the item downloaded. 5004 clears the item's
 * downloaded state and its local record. Each branch acts on whatever item currentIndex and
 * currentSubIndex (list mode 1), or currentIndex alone (grid mode 2), point at when the message
 * arrives. If these change during a download, the result lands on a different item.
 */
package com.obdetia.combination.activity.homework;

import android.os.Handler;
import android.os.Message;

import com.obdetia.combination.response.HomeworkDealDataItem;
import com.obdetia.combination.response.HomeworkGalleryItem;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.FileUtils;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipException;

final class DownloadResultHandler extends Handler {
    final HomeWorkGalleryActivity activity;

    DownloadResultHandler(HomeWorkGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 2001) {

        } else if (message.what == 2002) {
            if (activity.homeworkType == 1) {
                activity.downloadZip(
                        activity.listAdapter.getHomeworkItem(activity.currentIndex).getList().get(activity.currentSubIndex),
                        activity.currentIndex, activity.currentSubIndex, "ebook");
            } else if (activity.homeworkType == 2) {
                activity.downloadZipGrid(activity.gridAdapter.getHomeworkItem(activity.currentIndex), activity.currentIndex,
                        "ebook");
            }
        } else if (message.what == 10001) {
            // obj must be an Integer. Any other type throws ClassCastException, and null throws
            // NullPointerException on unboxing.
            int size = (Integer) message.obj;
            activity.downloadDialog.setProgress(size);
        } else if (message.what == 9501) {
            // file name is the last path segment of the url, without the query
            String fn = activity.zipUrl;
            // For a zipUrl ending in "/files/book.zip?v=2", the last segment is "book.zip?v=2" and
            // createDir becomes "book.zip". A URL with no slash keeps the whole string.
            String path = fn.split("\\/")[fn.split("\\/").length - 1];
            String createDir = path.split("\\?")[0];

            // The finished download is looked for at dataDir plus that name. The File returned by
            // moveToDownloadDir is the one unzipped here and deleted afterwards.
            File file = AppUtils.moveToDownloadDir(new File(StorageUtils.dataDir + createDir));
            try {
                // Unzip errors are only logged and leave the item unmarked. Cleanup and dialog
                // dismissal still run.
                AppUtils.unzip(file, StorageUtils.dataDir);
                // obj carries a download id. When it is non-empty, it is recorded and the stored
                // download infos are reloaded before the current item itself is recorded.
                String downloadId = String.valueOf(message.obj);
                if (downloadId != null && !"".equals(downloadId)) {
                    activity.recordDownloadInfoById(downloadId);
                    activity.reloadDownloadInfos();
                }
                if (activity.homeworkType == 1) {
                    activity.recordDownloadInfo(
                            activity.listAdapter.getItems().get(activity.currentIndex)
                                    .getList().get(activity.currentSubIndex));
                    // Setting downloaded to 1 and notifying the adapter updates the row in place,
                    // without reloading the list.
                    activity.listAdapter.getItems().get(activity.currentIndex).getList()
                            .get(activity.currentSubIndex).setDownloaded(1);
                    activity.listAdapter.notifyDataSetChanged();
                } else if (activity.homeworkType == 2) {
                    activity.recordDownloadInfo(activity.gridAdapter.getItems().get(activity.currentIndex));
                    activity.gridAdapter.getItems().get(activity.currentIndex).setDownloaded(1);
                    activity.gridAdapter.notifyDataSetChanged();
                }
            } catch (ZipException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String fiePaths = "加密之前的文件夹：" + StorageUtils.dataDir
                    + file.getName().split("\\.")[0] + "/";
            // Cleanup uses the file name up to its first dot. For "book.zip", the folder
            // dataDir/book/ is removed and then the zip itself, whether or not unzipping
            // succeeded.
            FileUtils.deleteFilesRecursively(
                    StorageUtils.dataDir + file.getName().split("\\.")[0] + "/");
            FileUtils.deleteFile(file.getPath());
            if (activity.downloadDialog != null && activity.downloadDialog.isShowing()) {
                activity.downloadDialog.dismiss();
            }
        } else if (message.what == 5004) {
            if (activity.homeworkType == 1) {
                activity.listAdapter.getItems().get(activity.currentIndex).getList()
                        .get(activity.currentSubIndex).setDownloaded(0);
                // The download info list is replaced with an empty one. The loader record keyed by
                // the item's ctnid is removed, so the item no longer counts as downloaded.
                activity.downloadInfoList=new ArrayList<>();
                if (activity.listAdapter.getItems().get(activity.currentIndex).getList()
                        .get(activity.currentSubIndex) != null) {
                    activity.downloadLoader.deleteItem((new StringBuilder(String.valueOf(activity.listAdapter
                            .getHomeworkItem(activity.currentIndex).getList().get(activity.currentSubIndex).getCtnid())))
                            .toString());
                }
            } else if (activity.homeworkType == 2) {
                activity.gridAdapter.getItems().get(activity.currentIndex).setDownloaded(0);
                activity.downloadInfoList=new ArrayList<>();
                if (activity.gridAdapter.getItems().get(activity.currentIndex) != null) {
                    activity.downloadLoader.deleteItem((new StringBuilder(String.valueOf(activity.gridAdapter.getHomeworkItem(
                            activity.currentIndex).getCtnid()))).toString());
                }
            }
        }
    }
}
