/*
 * Dispatches gallery activity messages by code. 5007 resets the player binder and restores the ear
 * icon, 5001 opens a verify-number dialog for the user's grade, 1 refreshes the main gallery, and
 * 5004 sends a request for the clicked item to the download service. Other codes are ignored.
 */
package com.obdetia.combination.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obdetia.combination.R;
import com.obdetia.combination.response.KetangGallerySubItem;
import com.obdetia.combination.ui.VerifyNumDialog;

final class GalleryMessageHandler extends Handler {

	final ReadGalleryActivity activity;

	GalleryMessageHandler(ReadGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 5007:
				activity.pb.resetState();
				activity.rightTitleButton.setBackgroundResource(R.drawable.icon_btn_ear);
				break;
			case 5001:
				activity.dialogHolder = new VerifyNumDialog(activity, activity.mainHandler, 0);
				activity.dialogHolder.setLevel(activity.grade);
				activity.dialogHolder.show();
				// Height is computed left to right in integer math as thirdScreenHeight * 3 * 2 /
				// 3; for example, 400 gives 800.
				activity.dialogHolder.getWindow().setLayout(activity.halfScreenWidth, activity.thirdScreenHeight * 3 * 2 / 3);
				break;
			case 1:
				activity.mainGalleryAdapter.notifyDataSetChanged();
				break;
			case 5004:
				// The intent names an action, so setPackage limits it to this app. Type 4 and the
				// first download url of the clicked item are its extras.
				Intent downloadIntent = new Intent("com.obdetia.combination.util.download.services.IDownloadService");
				downloadIntent.setPackage(activity.getPackageName());
				downloadIntent.putExtra("type", 4);
				String param = activity.subGalleryAdapter.getItems().get(activity.clickedPosition).getDownloadItem().get(Integer.valueOf(0));
				downloadIntent.putExtra("url", param);
				activity.startService(downloadIntent);
				// downloadingPosition records which item this request is for, and the item's
				// loader entry is then deleted by book id.
				activity.downloadingPosition = activity.clickedPosition;
				activity.downloadLoader.deleteItem(String.valueOf(activity.subGalleryAdapter.getItems().get(activity.clickedPosition).getBookid()));
				break;
			default:
				break;
		}
	}
}
