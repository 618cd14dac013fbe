/*
 * Message handler for WeeklyCourseActivity. 2001 pushes the loaded courses into the adapter, flags
 * favourite and downloaded courses, starts cover downloads and ends the loading state. 2002
 * requests the weekly lesson when online. 5001 and 5002 show the verify dialog, and 5003 and 5005
 * submit an activation code or request the level list. 5004 sends the selected book's first
 * download URL to the download service.
 */
package com.obdetia.combination.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obdetia.combination.R;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.response.CourseBook;
import com.obdetia.combination.response.DownLoadInfoItem;
import com.obdetia.combination.ui.VerifyNumDialog;
import com.obdetia.combination.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

final class WeeklyCourseHandler extends Handler {
	WeeklyCourseHandler(WeeklyCourseActivity activity) {
		this.activity = activity;
	}

	final WeeklyCourseActivity activity;

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 2001: {
			activity.adapter.setCourses(activity.courses);
			activity.adapter.notifyDataSetChanged();
			final List<String> urls = new ArrayList<String>();
			// Each course's logo is collected for the bulk image download. The course id, as a
			// string, is then matched against favoriteBookIds and each download info's book id, so
			// id 42 matches "42". The cost is courses times favourites plus downloads.
			for (final CourseBook c : activity.courses) {
				urls.add(c.getLogo());
				for (int i = 0; i < activity.favoriteBookIds.size(); i++) {
					final String s = activity.favoriteBookIds.get(i);
					if (s.equals(c.getId() + "")) {
						c.setReaded(1);
					}
				}
				for (int i = 0; i < activity.downloadInfos.size(); i++) {
					final DownLoadInfoItem downloadInfoItem = activity.downloadInfos
							.get(i);
					if (downloadInfoItem.getBookid().equals(c.getId() + "")) {
						c.setDownloaded(1);
					}
				}
			}
			activity.imageLoader.downloadAll(urls, activity,
					"http://app.covers.example/attach_rsc/cover_img/");
			// listEnded marks the list as complete after this single response.
			activity.loading = false;
			activity.listEnded = true;
			activity.dismissLoading();
			break;
		}
		case 9001:
			activity.showToast("没有任何数据");
			break;
		case 9002:
			activity.showToast("加载失败");
			break;
		case 5001: {
			activity.accessDialog = new VerifyNumDialog(activity,
					activity.messageHandler, 0);
			// 5001 and 5002 differ only in the mode, 0 or 1, passed to VerifyNumDialog. The height
			// works out to twice thirdScreenHeight, so 300 gives 600 pixels.
			final int position = activity.position;
			activity.accessDialog.setLevel(activity.level);
			activity.accessDialog.show();
			// 设置窗体大小
			activity.accessDialog.getWindow().setLayout(
					activity.halfScreenWidth,
					activity.thirdScreenHeight * 3 * 2 / 3);
			break;
		}
		case 2002:
			if (ApiService.isNetworkAvailable(activity)) {
				ApiService.getInstance().getWeeklyLesson(activity.getUserKey(),
						activity.level, activity.getHandler());
			} else {
				ToastUtil.showToast(activity, R.string.nonet);
			}
			break;
		case 5002: {
			activity.accessDialog = new VerifyNumDialog(activity,
					activity.messageHandler, 1);
			final int position = activity.position;
			activity.accessDialog.setLevel(activity.level);
			activity.accessDialog.show();
			// 设置窗体大小
			activity.accessDialog.getWindow().setLayout(
					activity.halfScreenWidth,
					activity.thirdScreenHeight * 3 * 2 / 3);
			break;
		}
		case 5003: {
			// 进行网络访问，提交激活码
			activity.showProgress("正在提交，请稍候...");
			// msg.obj must be the code String, and getHandler() is passed as the handler for the
			// request.
			ApiService.getInstance().activateCodeLevel(activity.getUserKey(),
					activity.level, (String) msg.obj, activity.getHandler());
			break;
		}
		case 5004: {
			// 开启一个download服务
			final Intent downloadIntent = new Intent(
					"com.obdetia.combination.util.download.services.IDownloadService");
			downloadIntent.setPackage(activity.getPackageName());
			downloadIntent.putExtra("type", 4);
			// The book at position must have a non-null download item, since no ebook fallback
			// exists here; only its entry at 0 is sent.
			downloadIntent.putExtra("url", activity.adapter.getBooks()
					.get(activity.position).getDownloadItem()
					.get(Integer.valueOf(0)));
			activity.startService(downloadIntent);
			// downloadingPosition remembers the row this request was for, and the book's stored
			// download record is then deleted by id.
			activity.downloadingPosition = activity.position;
			activity.downloadLoader.deleteItem(activity.adapter
					.getBooks().get(activity.position).getId() + "");
			break;
		}
		case 5005: {
			activity.showProgress("正在提交，请稍候...");
			// 获取激活等级列表
			ApiService.getInstance().getLevelList(activity.getUserKey(),
					activity.getHandler());
			break;
		}
		default:
			break;

		}
	}
}
