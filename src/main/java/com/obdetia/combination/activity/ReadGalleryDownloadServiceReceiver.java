/*
 * Listens for download-service broadcasts and applies them to a ReadGalleryActivity, handling only
 * those whose fromwhere extra is 0. A type 0 intent pushes progress into the activity's open
 * download dialog. A type 1 intent marks completion: it shows a toast, unzips the archive into
 * StorageUtils.dataDir, records the matching adapter item and marks it as downloaded, deletes the
 * extracted folder and archive, and then closes the dialog. It reads and writes the activity's
 * clickedPosition, downloadingPosition, downloadDialog and subGalleryAdapter directly, so those
 * fields are shared state between the two classes.
 */
package com.obdetia.combination.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdetia.combination.response.KetangGallerySubItem;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.FileUtils;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

public class ReadGalleryDownloadServiceReceiver extends BroadcastReceiver {
	    /**
	     * The activity whose dialog, adapter and position fields every handled broadcast reads or
	     * changes.
	     */
	    final ReadGalleryActivity activity;

	    public ReadGalleryDownloadServiceReceiver(ReadGalleryActivity activity) {
	        this.activity = activity;
	    }

	    @Override
	    public void onReceive(Context context, Intent intent) {
	        // Only intents carrying this exact action string are processed; the type extra then
	        // selects the handling branch.
	        if(intent != null && intent.getAction().equals("com.obdetia.combination.activity.WeeklyCourseActivity")) {
	            final int type = intent.getIntExtra("type", -1);
	            switch (type) {
	                case 0: {
	                    String path = intent.getStringExtra("url");
	                    int position = intent.getIntExtra("position", -1);
	                    int fromWhere = intent.getIntExtra("fromwhere", -1);
	                    // A missing position extra defaults to -1 and is ignored; progress is
	                    // shown only for the row the user last clicked.
	                    if (position != -1&& fromWhere == 0 && position == activity.clickedPosition) {
	                        if(activity.downloadDialog != null && activity.downloadDialog.isShowing()){
	                            // Progress arrives as a string extra and is parsed to an int
	                            // before it is set on the dialog.
	                            activity.downloadDialog.setProgress(Integer.parseInt(intent.getStringExtra("process_progress")));
	                        }
	                    }
	                    break;
	                }
	                case 1: {
	                    String path = intent.getStringExtra("url");
	                    if(TextUtils.isEmpty(path)) break;
	                    int position = intent.getIntExtra("position", -1);
	                    int fromWhere = intent.getIntExtra("fromwhere", -1);
	                    // A completed download with a known position and source 0 resets
	                    // downloadingPosition to -1 and goes on to extract the archive.
	                    if (position != -1 && activity.downloadingPosition != position && fromWhere == 0) {
	                        try {
	                            ToastUtil.showToast(activity.getApplicationContext(), "下载完成");
	                        } catch (Exception e) {
	                            e.printStackTrace();
	                        }
	                        activity.downloadingPosition = -1;
	                        // The file name is the last URL segment, so ".../books/a1.zip" gives
	                        // "a1.zip".
	                        String[] pathArray = path.split("\\/");
	                        String fileName = pathArray[pathArray.length - 1];
	                        String log = "filename: " + fileName;
	                        // The archive is looked up in dataDir under that name, and the File
	                        // returned by moveToDownloadDir is used from here on.
	                        File dFile = new File(StorageUtils.dataDir + fileName);
	                        dFile = AppUtils.moveToDownloadDir(dFile);
	
	                        // If unzip throws, this stays false, so the item is not marked and
	                        // nothing is deleted.
	                        boolean unzipped = false;
	                        try {
	                            AppUtils.unzip(dFile, StorageUtils.dataDir);
	                            unzipped = true;
	                        } catch (ZipException e) {
	                            e.printStackTrace();
	                        } catch (IOException e) {
	                            e.printStackTrace();
	                        }
	                        if (unzipped) {
	                            // The broadcast position indexes the adapter's item list directly;
	                            // the item is recorded before it is flagged and the list is
	                            // refreshed.
	                            activity.recordDownload(activity.subGalleryAdapter.getItems().get(position));
	                            activity.subGalleryAdapter.getItems().get(position).setDownloaded(1);
	                            activity.subGalleryAdapter.notifyDataSetChanged();
	                            String path2 = "加密之前的文件夹："+StorageUtils.dataDir + dFile.getName().split("\\.")[0] + "/";
	                            // The folder name is the file name up to its first dot, so
	                            // "a1.zip" removes dataDir + "a1/"; the archive itself is deleted
	                            // next.
	                            FileUtils.deleteFilesRecursively(StorageUtils.dataDir
	                                    + (dFile.getName().split("\\.")[0] + "/"));
	                            FileUtils.deleteFile(dFile.getPath());
	                        }
	                    }
	                    // The dialog is closed for every type 1 intent with a non-empty url, even
	                    // when the position checks above failed.
	                    if(activity.downloadDialog != null && activity.downloadDialog.isShowing()){
	                        activity.downloadDialog.dismiss();
	                    }
	                    break;
	                }
	                case 6: {
	                    String path = intent.getStringExtra("url");
	                    boolean paused = intent.getBooleanExtra("is_paused", false);
	                    if (!TextUtils.isEmpty(path)) {
	                    }
	                    break;
	                }
	                case 9:{
	                    String path = intent.getStringExtra("url");
	                    break;
                }
            }
        }
    }
}
