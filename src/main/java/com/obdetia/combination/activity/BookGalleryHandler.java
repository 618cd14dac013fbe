/*
 * Main message handler for the book gallery. It redraws the grid and shows the verify-code dialog
 * in one of two modes. When online, it submits an activation code or requests the level list. It
 * also sends a type-4 request for the selected book to the download service and runs or stops the
 * title button's three-frame animation. Every branch reads its state from BookGalleryActivity,
 * mostly selectedIndex and levelKey, and the animation loop re-sends itself through
 * messageHandler.
 */
package com.obdetia.combination.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obdetia.combination.R;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.ui.VerifyNumDialog;
import com.obdetia.combination.util.ToastUtil;

final class BookGalleryHandler extends Handler {
	BookGalleryHandler(BookGalleryActivity activity) {
		this.activity = activity;
	}

	final BookGalleryActivity activity;

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1: {
			activity.bookAdapter.notifyDataSetChanged();
			break;
		}
		// 5001 and 5002 differ only in the mode passed to VerifyNumDialog, 0 or 1.
		case 5001: {
			activity.loginDialog = new VerifyNumDialog(activity,
					activity.messageHandler, 0);
			final int index = activity.selectedIndex;
			activity.loginDialog.setLevel(activity.levelKey);
			activity.loginDialog.show();
			// The height is thirdScreenHeight * 3 * 2 / 3, which in integer arithmetic is exactly
			// twice thirdScreenHeight: 400 becomes 1200, then 2400, then 800 pixels; the width is
			// half the screen.
			activity.loginDialog.getWindow().setLayout(
					activity.halfScreenWidth,
					activity.thirdScreenHeight * 3 * 2 / 3);
			break;
		}
		case 5002: {
			activity.loginDialog = new VerifyNumDialog(activity,
					activity.messageHandler, 1);
			final int index = activity.selectedIndex;
			activity.loginDialog.setLevel(activity.levelKey);
			activity.loginDialog.show();
			activity.loginDialog.getWindow().setLayout(
					activity.halfScreenWidth,
					activity.thirdScreenHeight * 3 * 2 / 3);
			break;
		}
		case 5003: {
			if (ApiService.isNetworkAvailable(activity)) {
				activity.showProgress("正在提交，请稍候...");
				// 进行网络访问，提交激活码
				ApiService.getInstance().activateCodeLevel(
						activity.getUserKey(), activity.levelKey,
						(String) msg.obj, activity.getHandler());
			} else {
				ToastUtil.showToast(activity, R.string.nonet);
			}
			break;
		}
		case 5004: {
			final Intent downloadIntent = new Intent(
					"com.obdetia.combination.util.download.services.IDownloadService");
			// setPackage makes the implicit service intent explicit to this app, which recent
			// Android releases require for startService.
			downloadIntent.setPackage(activity.getPackageName());
			downloadIntent.putExtra("type", 4);
			// The book's own download item wins. The ebook branch runs only when that item is null
			// and needs getEbook() to be non-null. When neither item exists, nothing is started.
			if (activity.bookAdapter.getBooks().get(activity.selectedIndex)
					.getDownloadItem() != null) {
				// Only the entry at 0 of the download item is sent as the URL, and
				// lastClickedIndex records which row the request was for.
				downloadIntent.putExtra("url", activity.bookAdapter.getBooks()
						.get(activity.selectedIndex).getDownloadItem()
						.get(Integer.valueOf(0)));
				activity.startService(downloadIntent);
				activity.lastClickedIndex = activity.selectedIndex;
				activity.downloadLoader.deleteItem(activity.bookAdapter
						.getBooks().get(activity.selectedIndex).getId() + "");
			} else if (activity.bookAdapter.getBooks().get(activity.selectedIndex)
					.getEbook().getDownloadItem() != null) {
				downloadIntent.putExtra("url", activity.bookAdapter.getBooks()
						.get(activity.selectedIndex).getEbook()
						.getDownloadItem().get(Integer.valueOf(0)));
				activity.startService(downloadIntent);
				activity.lastClickedIndex = activity.selectedIndex;
				activity.downloadLoader
						.deleteItem(activity.bookAdapter.getBooks()
								.get(activity.selectedIndex).getEbook().getId()
								+ "");
			}
			break;
		}
		case 5005: {
			// 获取激活等级列表
			if (ApiService.isNetworkAvailable(activity)) {
				activity.showProgress("正在提交，请稍候...");
				ApiService.getInstance().getLevelList(activity.getUserKey(),
						activity.getHandler());
			} else {
				ToastUtil.showToast(activity, R.string.nonet);
			}
			break;
		}
		case 5006: {
			// pullOffset cycles 0, 1, 2, 0, swapping the button image and re-sending 5006 after
			// 500 ms each step, so one full cycle takes 1.5 s. Any other value ends the loop.
			if (activity.pullOffset == 0) {
				activity.pullOffset++;
				activity.titleRightButton
						.setBackgroundResource(R.drawable.icon_btn_ear_1);
				activity.messageHandler.sendEmptyMessageDelayed(
						5006, 500);
			} else if (activity.pullOffset == 1) {
				activity.pullOffset++;
				activity.titleRightButton
						.setBackgroundResource(R.drawable.icon_btn_ear_2);
				activity.messageHandler.sendEmptyMessageDelayed(
						5006, 500);
			} else if (activity.pullOffset == 2) {
				activity.pullOffset = 0;
				activity.titleRightButton
						.setBackgroundResource(R.drawable.icon_btn_ear);
				activity.messageHandler.sendEmptyMessageDelayed(
						5006, 500);
			}
			break;
		}
		case 5007: {
			activity.natureService.stop();
			// Removing the queued 5006 message is what ends the animation loop. The base icon is
			// restored because the loop may have stopped on another frame.
			activity.messageHandler.removeMessages(5006);
			activity.titleRightButton
					.setBackgroundResource(R.drawable.icon_btn_ear);
			activity.isTitleRightClickable = false;
			break;
		}
		}
	}
}
