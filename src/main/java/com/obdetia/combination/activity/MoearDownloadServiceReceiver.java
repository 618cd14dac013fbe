/*
 * Receives download broadcasts for MoearActivity, which registers it in onResume and unregisters
 * it in onPause. It acts only on intents with one fixed action and switches on an integer "type"
 * extra. For a finished download from source 1, it unzips the archive into the data directory,
 * records the book on the activity and deletes the temporary folder and archive. If nothing is
 * playing, it then starts loading that book.
 */
package com.obdetia.combination.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.FileUtils;
import com.obdetia.combination.util.PageLoader;
import com.obdetia.combination.util.ToastUtil;
import com.obdetia.combination.util.download.support.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

public class MoearDownloadServiceReceiver extends BroadcastReceiver {

	/**
	 * The activity whose items, download records and player this receiver reads and changes
	 * directly.
	 */
	MoearActivity activity;
	
	public MoearDownloadServiceReceiver(MoearActivity activity) {
		this.activity  = activity;
		}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null
				&& intent
						.getAction()
				.equals("com.obdetia.combination.activity.WeeklyCourseActivity")) {
			// A missing type gives -1, which falls to the default branch.
			int type = intent.getIntExtra("type", -1);
			String url = null;
			int flag = -1;
			switch (type) {
			case 0:// 开始下载
				url = intent.getStringExtra("url");
				flag = intent.getIntExtra("position", -1);
				break;
			case 6:// 下载暂停或完成
				url = intent.getStringExtra("url");
				boolean paused = intent.getBooleanExtra("is_paused", false);
				if (!TextUtils.isEmpty(url)) {
				}
				break;
			// position is an index into activity.items; -1 means no row, and handling stops.
			case 1:// 下载完成
				url = intent.getStringExtra("url");
				if (TextUtils.isEmpty(url)) {
					return;
				}
				flag = intent.getIntExtra("position", -1);
				int fromwhere = intent.getIntExtra("fromwhere", -1);
				if (flag == -1) {
					return;
				}
				// Only downloads whose fromwhere is 1 are processed further.
				if (fromwhere == 1) {
					try {
						ToastUtil.showToast(activity.getApplicationContext(),"下载完成");
					} catch (Exception e) { 
						e.printStackTrace();
					}
					
					// The file name is the last URL segment; for example, ".../42.zip" gives
					// "42.zip".
					String[] urls2 = url.split("\\/");
					String fileName = urls2[urls2.length - 1];
					String fileNameLog = "filename: " + fileName;
					File efile = AppUtils.moveToDownloadDir(new File(
							StorageUtils.dataDir + fileName));
					try {
						String existsLog = "是否存在：" + efile.exists();
						// 加密ebook 以及解压
						AppUtils.unzip(efile, StorageUtils.dataDir);
					} catch (ZipException e) {
						// On a zip or I/O failure, nothing is recorded or deleted.
						e.printStackTrace();
						return;
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
					//添加下载信息
					activity.addDownloadInfo(activity.items.get(flag).getBookId()+"", null);

					String folderLog = "加密之前的文件夹："
							+ StorageUtils.dataDir
							+ efile.getName().split("\\.")[0] + "/";
					// Deletes the folder named after the archive without its extension ("42/" for
					// "42.zip"), then the archive itself.
					FileUtils.deleteFilesRecursively(StorageUtils.dataDir
							+ efile.getName().split("\\.")[0]
							+ "/");
					FileUtils.deleteFile(efile.getPath());
					
					//下载完成播放此书
					if(!activity.playerController.isPlaying()){
						// Reached only when the player is idle. The finished row becomes the
						// current row and the seek position is reset.
						activity.playerController.pause();
						activity.currentIndex = flag;
						activity.seekPosition = 0;
						// Type 1 books load their pages through PageLoader with this receiver's
						// callback. Type 2 lists the book's mp4 folder and passes its first file
						// name to loadAbookList.
						if(activity.items.get(activity.currentIndex).getBookType()==1){
							PageLoader.loadPages(
									activity.items.get(activity.currentIndex).getBookId()+"",
									activity.items.get(activity.currentIndex).getXmlfile(),
									new MoearParseCallback(this),
									true);
						}else if(activity.items.get(activity.currentIndex).getBookType()==2){
							String filepath = StorageUtils.dataDir + activity.items.get(activity.currentIndex).getBookId()+ "/mp4/";
							File f = new File(filepath);
							if(f.exists()){
								// listFiles returns null on an I/O error, so that case is checked
								// along with an empty folder.
								File[] mp3s = f.listFiles();
								if (mp3s != null && mp3s.length > 0) {
									MoearActivity.loadAbookList(activity,
											activity.items.get(activity.currentIndex).getBookId(),
											mp3s[0].getName());
								}
							}
						}
					}
				}
				break;
			case 9:
				url = intent.getStringExtra("url");
				break;
			default:
				break;
			}
		}
	
	}

}
