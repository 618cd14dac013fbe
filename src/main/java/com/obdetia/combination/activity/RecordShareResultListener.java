/*
 * Turns each ShareSDK share outcome into a result code on the sub-activity and closes it: 2002 on
 * complete, 2003 on cancel, 2001 on error.
 */
package com.obdetia.combination.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

final class RecordShareResultListener implements PlatformActionListener {

	final RecordSubActivity activity;

	RecordShareResultListener(RecordSubActivity recordsubactivity) {
		activity = recordsubactivity;
	}

	public final void onCancel(Platform platform, int i) {
		// setResult comes before finish, so the code is delivered to the activity that started
		// this one.
		activity.setResult(2003);
		activity.finish();
	}

	public final void onComplete(Platform platform, int i, HashMap<String, Object> hashmap) {
		activity.setResult(2002);
		activity.finish();
	}

	public final void onError(Platform platform, int i, Throwable throwable) {
		activity.setResult(2001);
		activity.finish();
	}
}
