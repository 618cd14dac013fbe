/*
 * When message 3002 arrives, marks the selected tab's messages as read. messageBox.tabIndex picks
 * list 3, 1 or 2 from messageBox.messages. If that list has entries, has not been requested yet
 * and the network is up, the tab's message ids go to saveReadMessages with the activity's handler
 * for the reply, and the activity's saved callbacks run. An empty or absent list instead clears
 * the tab's stored preference for this user and hides the tab's layout. In each tab branch, every
 * path except the request one dismisses the loading dialog shown at the start.
 */
package com.obdetia.combination.activity.account;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdetia.combination.R;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.response.MessageItem;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.ToastUtil;

final class MessageBoxHandler extends Handler {
	
	MessageBoxHandler(final MessageBox messageBox) {
		this.messageBox = messageBox;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		// Only what 3002 acts; other values, 2001 included, leave the activity untouched.
		if (msg.what == 2001) {
		} else if (msg.what == 3002) {
			messageBox.showLoadingDialog();
			
			if (messageBox.tabIndex == 3 ) {
				// 系统公告
				if (messageBox.messages != null && messageBox.messages.getList3() != null && messageBox.messages.getList3().size() > 0) {
					// systemRequested stops a second save for the same tab; when it is already set
					// the dialog is just dismissed.
					if (!messageBox.systemRequested) {
						if (ApiService.isNetworkAvailable(messageBox)) {
							ApiService.getInstance().saveReadMessages(messageBox.getUserKey(), messageBox.messages.getMessagesId3(), messageBox.getHandler());//保存已读消息
							
							// These callbacks run as soon as saveReadMessages returns, without
							// waiting on anything sent to the handler.
							messageBox.onMessagesSaved();
							messageBox.onSystemMessagesSaved();
						} else {
							ToastUtil.showToast(messageBox, R.string.nonet);
							messageBox.dismissLoading();
						}
					} else {
						messageBox.dismissLoading();
					}
				} else {
					messageBox.dismissLoading();
					
					
					
					AppPrefs.getInstance().setMessageBoxSystem("",messageBox.getUserKey());
					
					messageBox.systemLayout.setVisibility(View.GONE);
				}
			} else if (messageBox.tabIndex == 1 ) {
				// 班级通知
				if (messageBox.messages != null && messageBox.messages.getList1() != null && messageBox.messages.getList1().size() > 0) {
					// Unlike tabs 3 and 2, tab 1 also needs the first list entry to have getRead()
					// equal to 0, so a list whose first entry is already read skips the save.
					if (!messageBox.classRequested && messageBox.messages.getList1().get(0).getRead()==0) {
						if (ApiService.isNetworkAvailable(messageBox)) {
							ApiService.getInstance().saveReadMessages(messageBox.getUserKey(), messageBox.messages.getMessagesId1(), messageBox.getHandler());//保存已读消息
							messageBox.onMessagesSaved();
							messageBox.onClassMessagesSaved();
							
						} else {
							ToastUtil.showToast(messageBox, R.string.nonet);
							messageBox.dismissLoading();
						}
					} else {
						messageBox.dismissLoading();
					}
				} else {
					messageBox.dismissLoading();
					AppPrefs.getInstance().setMessageBoxClass("",messageBox.getUserKey());
					messageBox.classLayout.setVisibility(View.GONE);
				}
			}
			
			else if (messageBox.tabIndex == 2 ) {
				// 活动通知
				if (messageBox.messages != null && messageBox.messages.getList2() != null && messageBox.messages.getList2().size() > 0) {
					if (!messageBox.activeRequested) {
						if (ApiService.isNetworkAvailable(messageBox)) {
							ApiService.getInstance().saveReadMessages(messageBox.getUserKey(), messageBox.messages.getMessagesId2(), messageBox.getHandler());//保存已读消息
							messageBox.onMessagesSaved();
							messageBox.onActiveMessagesSaved();
						} else {
							ToastUtil.showToast(messageBox, R.string.nonet);
							messageBox.dismissLoading();
						}
					} else {
						messageBox.dismissLoading();
					}
				} else {
					messageBox.dismissLoading();
					AppPrefs.getInstance().setMessageBoxActive("",messageBox.getUserKey());
					messageBox.activeLayout.setVisibility(View.GONE);
				}
			}
			
		}
		
		
	}
	
	final MessageBox messageBox;
	
}
