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
				if (activity.unusedInt3 - activity.unusedInt1 < 0) {
					activity.unusedInt3 += 1;
					activity.progressDialog.setAddedScore(activity.unusedInt3);
					activity.handler2.sendEmptyMessageDelayed(1002, activity.progressStep2);
				} else {
					activity.handler2.removeMessages(1002);
				}
			}
			break;
		}
		
	}

}
