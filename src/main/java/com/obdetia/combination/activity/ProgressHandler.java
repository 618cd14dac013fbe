/*
 * Counts the gain number up in the video activity's progress dialog. Each 1002 message raises
 * gainShown by one and reposts itself after pageCountInterval until gainShown reaches pageCount.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler 
{
	ProgressHandler(VideoPlayerActivity videoPlayerActivity) {
		this.activity = videoPlayerActivity;
	}

	final VideoPlayerActivity activity;
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1002:
			if (activity.progressDialog != null) {
				// Counting from 0 to a pageCount of 3 takes three steps; the fourth message
				// removes any pending repeats. With no dialog the message is dropped and the chain
				// ends.
				if (activity.gainShown - activity.pageCount < 0) {
					activity.gainShown += 1;
					activity.progressDialog.setCurrentNum(activity.gainShown);
					activity.countHandler.sendEmptyMessageDelayed(1002, activity.pageCountInterval);
				} else {
					activity.countHandler.removeMessages(1002);
				}
			}
			break;
		}
		
	}

}
