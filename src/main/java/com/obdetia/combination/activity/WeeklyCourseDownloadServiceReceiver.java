/*
 * Handles the activity's download broadcasts, choosing a branch from the integer "type" extra and
 * acting directly on the fields of the WeeklyCourseActivity given at construction. Type 0 feeds
 * progress into the open download dialog. Type 1 finishes a download by unzipping the archive,
 * marking the lesson in the adapter and cleaning up files. Types 6 and 9 only read extras.
 */
package com.obdetia.combination.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.FileUtils;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

public class WeeklyCourseDownloadServiceReceiver extends BroadcastReceiver {

	final WeeklyCourseActivity activity;

	public WeeklyCourseDownloadServiceReceiver(WeeklyCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts whose action is not the activity's class name are ignored.
		if (intent == null
				|| !intent.getAction().equals(
						"com.obdetia.combination.activity.WeeklyCourseActivity")) {
			return;
		}
		switch (intent.getIntExtra("type", -1)) {
		case 0:
			String url1 = intent.getStringExtra("url");
			int position2 = intent.getIntExtra("position", -1);
			if (position2 != -1) {
				// Progress is shown only for the lesson the activity currently has selected, and
				// the percentage arrives as a string extra that is parsed to an int.
				if (position2 == activity.position) {
					if (activity.downloadDialog != null
							&& activity.downloadDialog.isShowing()) {
						activity.downloadDialog.setProgress(Integer
								.parseInt(intent
										.getStringExtra("process_progress")));
					}
				}
			}
			break;
		case 1:
			String url2 = intent.getStringExtra("url");
			if (!TextUtils.isEmpty(url2)) {
				int position = intent.getIntExtra("position", -1);
				// Completion work is skipped when no position was sent or when it equals
				// downloadingPosition.
				if (position != -1
						&& activity.downloadingPosition != position) {
					// Position is zero-based, so position 2 reports lesson 3.
					ToastUtil.showToast(activity, "第" + (position + 1)
							+ "课下载完成");
					activity.downloadingPosition = -1;
					// The archive name is the URL's last path segment, so ".../lesson3.zip" gives
					// "lesson3.zip".
					String[] urlarr = url2.split("\\/");
					String fileName = urlarr[urlarr.length - 1];
					File target = new File(StorageUtils.dataDir + fileName);
					target = AppUtils.moveToDownloadDir(target);
					try {
						AppUtils.unzip(target, StorageUtils.dataDir);
						// A failed unzip leaves the lesson unmarked.
						activity.recordDownloadItem(activity.adapter.getBooks()
								.get(position));
						activity.adapter.getBooks().get(position)
								.setDownloaded(1);
						activity.adapter.notifyDataSetChanged();
					} catch (ZipException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Cleanup runs whether or not unzipping succeeded: "lesson3.zip" removes
					// dataDir + "lesson3/" and then the moved archive itself.
					FileUtils.deleteFilesRecursively(StorageUtils.dataDir
							+ target.getName().split("\\.")[0] + "/");
					FileUtils.deleteFile(target.getPath());
				}
				if (activity.downloadDialog != null
						&& activity.downloadDialog.isShowing()) {
					activity.downloadDialog.dismiss();
				}
			}
			break;
		case 6:
			String url4 = intent.getStringExtra("url");
			boolean isPaused = intent.getBooleanExtra("is_paused", false);
			if (!TextUtils.isEmpty(url4)) {
			}
			break;
		case 9:
			intent.getStringExtra("url");
			break;
		default:
			break;
		}
	}

}
