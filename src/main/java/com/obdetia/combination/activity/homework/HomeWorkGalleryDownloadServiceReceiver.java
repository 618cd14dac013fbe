/*
 * Receives the download broadcasts for the homework screen and reads and writes the owning
 * activity's fields directly. The "type" extra selects the branch: progress updates the open
 * dialog only for the item at activity.currentIndex; success moves the zip, unzips it into
 * StorageUtils.dataDir, records the download, marks the item and deletes the leftover folder and
 * zip. The failure and pause branches only read extras. It is registered in the activity's
 * onCreate and unregistered in onDestroy.
 */
package com.obdetia.combination.activity.homework;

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

public class HomeWorkGalleryDownloadServiceReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, android.content.Intent intent) {
		final int TYPE_PROGRESS = 0;
		final int TYPE_SUCCESS = 1;
		final int TYPE_FAILURE = 9;
		final int TYPE_PAUSED = 6;
		// Other actions are ignored even when the intent carries a matching type.
		if (intent != null&&intent.getAction().equals("com.obdetia.combination.activity.WeeklyCourseActivity")) {
			int type = intent.getIntExtra("type", -1);
			switch (type) {
				case TYPE_PROGRESS:
					String url = intent.getStringExtra("url");
					int position = intent.getIntExtra("position", -1);
					int position_sub = intent.getIntExtra("position_sub", -1);

					// A missing position extra gives -1, and progress for any item other than the
					// one last opened is ignored.
					if (position == -1 || position != this.activity.currentIndex) {
						return;
					}
					if(this.activity.downloadDialog!=null&&this.activity.downloadDialog.isShowing()){
						String progress = intent.getStringExtra("process_progress");
						// The progress extra must be an integer string; anything else throws
						// NumberFormatException here.
						int mProgesss = Integer.parseInt(progress);

						this.activity.downloadDialog.setProgress(mProgesss);

				}
				break;
				case TYPE_SUCCESS:
					//下载完成
					url = intent.getStringExtra("url");
				if (!TextUtils.isEmpty(url)) {

						if (this.activity.homeworkType == 1) {

							 position = intent.getIntExtra("position", -1);
							 position_sub = intent.getIntExtra("position_sub", -1);

							if (position != -1) {

								//对已下载的文件进行处理：删除已下载文件夹，删除原有zip文件，解压当前zip文件，缓存
								if (this.activity.selectedPosition[0] != position||this.activity.selectedPosition[1] != position_sub) {
									try {
										ToastUtil.showToast(this.activity, "下载完成");
									}catch(Exception e){
										e.printStackTrace();
									}
									this.activity.selectedPosition[0] = -1;
									this.activity.selectedPosition[1] = -1;
									// The file name is the last "/" segment of the broadcast URL
									// and is resolved under StorageUtils.dataDir.
									String[] splitItems = url.split("\\/");
									String filename = splitItems[splitItems.length - 1];
									String filenameLog = "filename: " + filename;
									File file = AppUtils.moveToDownloadDir(new File(StorageUtils.dataDir + filename));
									try {
										AppUtils.unzip(file, StorageUtils.dataDir);
										// The download is recorded and flagged only when unzip
										// does not throw; the cleanup below runs either way.
										this.activity.recordDownloadInfo(this.activity.listAdapter.getItems().get(position).getList().get(position_sub));
										this.activity.listAdapter.getItems().get(position).getList().get(position_sub).setDownloaded(1);
										this.activity.listAdapter.notifyDataSetChanged();

									} catch (ZipException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
									String folderLog = "加密之前的文件夹：" + StorageUtils.dataDir + file.getName().split("\\.")[0] + "/";
									// Example: "42.zip" removes the folder StorageUtils.dataDir +
									// "42/" and then the moved zip file.
									FileUtils.deleteDirectory(StorageUtils.dataDir + file.getName().split("\\.")[0] + "/");
									FileUtils.deleteFile(file.getPath());
								}
							}
							// The dialog closes whenever a success broadcast arrives, even when
							// the item was skipped.
							if (this.activity.downloadDialog != null && this.activity.downloadDialog.isShowing()) {
								this.activity.downloadDialog.dismiss();
							}
						} else if (this.activity.homeworkType == 2) {

							position = intent.getIntExtra("position", -1);
							position_sub = intent.getIntExtra("position_sub", -1);

							if (position != -1) {

								//对已下载的文件进行处理：删除已下载文件夹，删除原有zip文件，解压当前zip文件,缓存
								if (this.activity.selectedIndex != position) {
									try {
										ToastUtil.showToast(this.activity, "下载完成");
									}catch(Exception e){
										e.printStackTrace();
									}

									this.activity.selectedIndex = -1;

									String[] splitItems = url.split("\\/");
									String filename = splitItems[splitItems.length - 1];
									String filenameLog = "filename: " + filename;
									File file = AppUtils.moveToDownloadDir(new File(StorageUtils.dataDir + filename));
									try {
										AppUtils.unzip(file, StorageUtils.dataDir);
										this.activity.recordDownloadInfo(this.activity.gridAdapter.getHomeworkItem(position));
										this.activity.gridAdapter.getHomeworkItem(position).setDownloaded(1);
										this.activity.gridAdapter.notifyDataSetChanged();

									} catch (ZipException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
									String folderLog = "加密之前的文件夹：" + StorageUtils.dataDir + file.getName().split("\\.")[0] + "/";
									FileUtils.deleteDirectory(StorageUtils.dataDir + file.getName().split("\\.")[0] + "/");
									FileUtils.deleteFile(file.getPath());
								}
							}
							if (this.activity.downloadDialog != null && this.activity.downloadDialog.isShowing()) {
								this.activity.downloadDialog.dismiss();
							}

						}

				}
					break;
				case TYPE_FAILURE:
					//下载失败
				url = intent.getStringExtra("url");
					break;
				case TYPE_PAUSED:
					//暂停
				url = intent.getStringExtra("url");
					boolean isPaused = intent.getBooleanExtra("is_paused", false);

					if (!TextUtils.isEmpty(url)) {
					}
					break;
				default:
					break;
			}
		}
	}

    /**
     * Owning activity; fields such as currentIndex, downloadDialog and both adapters are accessed
     * on it directly.
     */
    HomeWorkGalleryActivity activity;

    HomeWorkGalleryDownloadServiceReceiver(HomeWorkGalleryActivity activity) {
        this.activity = activity;
    }
}
