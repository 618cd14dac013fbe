/*
 * Handles broadcasts for a BookGalleryActivity it holds, reading and changing that activity's
 * fields directly. A type 1 broadcast with fromwhere 2 does several things in order. It announces
 * the finished download, moves and unzips the archive, and marks either the book or its ebook as
 * downloaded. It then deletes the archive and its extracted folder and dismisses the download
 * dialog. A type 0 broadcast copies the reported progress into the dialog. Types 6 and 9 only read
 * extras.
 */
package com.obdetia.combination.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.FileUtils;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

public class BookGalleryDownloadServiceReceiver extends BroadcastReceiver {
	/**
	 * The activity whose lastClickedIndex, selectedIndex, ebookIds, bookAdapter and downloadDialog
	 * fields are read and changed here; it is set once through the constructor.
	 */
	BookGalleryActivity activity;

	BookGalleryDownloadServiceReceiver(BookGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts without this exact action string are ignored.
		if(intent==null||!intent.getAction().equals("com.obdetia.combination.activity.WeeklyCourseActivity"))
			return;
		// A missing type extra gives -1, which falls to the default branch and does nothing.
		switch (intent.getIntExtra("type", -1)) {// 通知的类型
		case 6:// 刷新
			String url = intent.getStringExtra("url");
			boolean isPauseAll = intent.getBooleanExtra("is_paused",
					false);
			if (!AppUtils.isBlankOrNull(url)) {
			}
			break;
		case 1:// 完成
			url = intent.getStringExtra("url");
			if (AppUtils.isBlankOrNull(url)) {
				break;
			}
			// Missing position or fromwhere extras default to -1, which fails the checks below.
			int position = intent.getIntExtra("position", -1);
			int fromWhere = intent.getIntExtra("fromwhere", -1);
			// File handling runs only for a real position that differs from
			// activity.lastClickedIndex, and only when fromwhere is 2; lastClickedIndex is then
			// reset to -1.
			if (position != (-1) && activity.lastClickedIndex != position) {// 刷新
				if (fromWhere == 2) {
					// The book's name is shown if it is not blank, otherwise its ebfname; any
					// exception from the lookup is caught, so the file handling below still runs.
					try{
						if(!AppUtils.isBlankOrNull(activity.bookAdapter.getBook(position).getName()))
							ToastUtil.showToast(activity, AppUtils.emptyIfNull(activity.bookAdapter.getBook(position).getName()) + " 下载完成");
						else
							ToastUtil.showToast(activity, AppUtils.emptyIfNull(activity.bookAdapter.getBook(position).getEbfname()) + " 下载完成");
					}catch(Exception e){
						e.printStackTrace();
					}
					activity.lastClickedIndex = -1;
					// The archive name is the last URL segment, e.g. a url ending in
					// /files/abc.zip gives abc.zip, looked up under StorageUtils.dataDir.
					String[] arr = url.split("\\/");
					String fileName = arr[arr.length - 1];
					File file = new File(StorageUtils.dataDir + fileName);
					// The returned File replaces the local reference, so the unzip and the
					// deletions below act on the moved file.
					file=AppUtils.moveToDownloadDir(file);
					try {
						AppUtils.unzip(file, StorageUtils.dataDir);//这里的file是移动完毕的file
						// A failed unzip leaves the book unmarked.
						// A null or empty ebookIds means no ebook is pending, so the book itself is
						// marked downloaded.
						if (activity.ebookIds==null||activity.ebookIds.size() <= 0) {// 全部下载完了
							activity.markDownloaded(activity.bookAdapter.getBooks().get(position));
							activity.bookAdapter.getBooks().get(position)
									.setDownloaded(1);
							activity.bookAdapter.notifyDataSetChanged();
						} else {// 还有在下载
							boolean isFind = false;
							// Looks for the book's ebook id, or 0 when the book has no ebook; only
							// the first match is removed, and only that ebook is marked.
							for (int i = 0; i < activity.ebookIds.size(); i++) {
								if (activity.ebookIds.get(i)==(activity.bookAdapter.getBooks().get(position).getEbook()!=null?activity.bookAdapter.getBooks().get(position).getEbook().getId():0)) {
									activity.ebookIds.remove(i);
									if(activity.bookAdapter.getBooks().get(position).getEbook()!=null){
										activity.markDownloaded(activity.bookAdapter.getBooks().get(position).getEbook());
										activity.bookAdapter.getBooks().get(position).getEbook()
										.setDownloaded(1);
									}
									isFind = true;
									break;
								}
							}
							// When the id is not in ebookIds, the book itself is marked, the same
							// as when the list is empty.
							if (!isFind) {
								activity.markDownloaded(activity.bookAdapter.getBooks().get(position));
								activity.bookAdapter.getBooks().get(position)
										.setDownloaded(1);
								activity.bookAdapter.notifyDataSetChanged();
							}
						}
						activity.bookAdapter.notifyDataSetChanged();
					} catch (ZipException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					String fileNameLog = "加密之前的文件夹："
					+StorageUtils.dataDir
					+ file.getName().split("\\.")[0] + "/";
					// Cleanup sits after the try, so it runs whether or not unzip or marking
					// threw. The folder is dataDir plus the file name cut at its first dot:
					// abc.zip gives dataDir followed by abc/, and a.b.zip gives a/.
					FileUtils.deleteFilesRecursively(StorageUtils.dataDir
							+ file.getName().split("\\.")[0] + "/");
					FileUtils.deleteFile(file.getPath());
				}
			} 
			// Dismissed for every type 1 broadcast with a non-blank url, even when the position
			// checks skipped the file handling.
			if (activity.downloadDialog != null&&activity.downloadDialog.isShowing())
				activity.downloadDialog.dismiss();
			break;
		case 9:// 取消现有任务
			 url = intent.getStringExtra("url");

			break;
		case 0:// 刷新进度
			url = intent.getStringExtra("url");
			// 收到进度时往对话框中填充数据，设置进度条
			position = intent.getIntExtra("position", -1);
			fromWhere = intent.getIntExtra("fromwhere", -1);
			// Progress reaches the dialog only for the item at activity.selectedIndex; the value
			// arrives as a string, and Integer.parseInt throws on a missing or non-numeric extra.
			if (position!=(-1)&&fromWhere == 2
					&&position==activity.selectedIndex) {
				if (activity.downloadDialog != null&&activity.downloadDialog.isShowing())
					activity.downloadDialog.setProgress(Integer
					.parseInt(intent
							.getStringExtra("process_progress")));
			}
			break;
		default:
			break;
		}
	}
}
