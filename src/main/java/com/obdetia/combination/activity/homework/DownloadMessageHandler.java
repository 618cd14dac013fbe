/*
 * Handles three messages on the gallery screen's main thread: a list refresh, a request to start
 * the download service for the selected item, and the end of audio playback. It reads and writes
 * the activity's package-visible fields directly. For message 5004, currentIndex, currentSubIndex
 * and homeworkType must already point at the intended item when the message is handled.
 */
package com.obdetia.combination.activity.homework;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obdetia.combination.R;
import com.obdetia.combination.response.HomeworkDealDataItem;
import com.obdetia.combination.response.HomeworkGalleryItem;

final class DownloadMessageHandler extends Handler {
    final HomeWorkGalleryActivity activity;

    DownloadMessageHandler(HomeWorkGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 1:
                activity.listAdapter.notifyDataSetChanged();
                break;
            case 5004:
                // The action string alone names the service, so setPackage makes the intent
                // explicit, which recent Android releases require for startService. The service
                // receives type 4 and the URL stored under key 0 of the item's download map.
                Intent intent = new Intent("com.obdetia.combination.util.download.services.IDownloadService");
                intent.setPackage(activity.getPackageName());
                intent.putExtra("type", 4);
                // List mode (1) addresses an item by group index and sub-index, and grid mode (2)
                // by a single index. Any other homeworkType starts nothing.
                if (activity.homeworkType == 1) {
                    intent.putExtra("url",
                            (String) ((HomeworkGalleryItem) ((HomeworkDealDataItem) activity.listAdapter.getItems()
                                    .get(activity.currentIndex)).getList().get(activity.currentSubIndex))
                                    .getDownloadItem().get(Integer.valueOf(0)));
                    activity.startService(intent);
                    // The item's position is remembered. The local download record keyed by its
                    // ctnid is removed before the new download reports back.
                    activity.selectedPosition[0] = activity.currentIndex;
                    activity.selectedPosition[1] = activity.currentSubIndex;
                    activity.downloadLoader.deleteItem((new StringBuilder(String.valueOf(((HomeworkGalleryItem) ((HomeworkDealDataItem) activity.listAdapter
                            .getItems().get(activity.currentIndex)).getList().get(activity.currentSubIndex)).getCtnid())))
                            .toString());
                } else if (activity.homeworkType == 2) {
                    intent.putExtra("url",
                            (String) activity.gridAdapter.getHomeworkItem(activity.currentIndex).getDownloadItem().get(Integer.valueOf(0)));
                    activity.startService(intent);
                    activity.selectedIndex = activity.currentIndex;
                    activity.downloadLoader.deleteItem((new StringBuilder(String.valueOf(activity.gridAdapter.getHomeworkItem(
                            activity.currentIndex).getCtnid()))).toString());
                    return;
                }
                break;
            case 5007:
                // Playback has ended. The binder is reset, pending 5006 messages are dropped, and
                // the button shows the listen icon again.
                activity.mediaServiceBinder.resetState();
                activity.handler.removeMessages(5006);
                activity.rightButton.setBackgroundResource(R.drawable.icon_btn_ear);
                activity.isPlaying = false;
                break;
        }
    }
}
