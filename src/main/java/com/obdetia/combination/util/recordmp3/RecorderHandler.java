/*
 * Finishes an Mp3Recorder on message 1: it drains buffered data until processData returns 0 or
 * less, drops pending messages, flushes and releases the recorder, then quits its looper. The
 * recorder is held weakly, so the handler does not keep it alive.
 */
package com.obdetia.combination.util.recordmp3;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class RecorderHandler extends Handler {
	
	WeakReference<Mp3Recorder> recorderRef;

	public RecorderHandler(Mp3Recorder recorder) {
		recorderRef = new WeakReference<Mp3Recorder>(recorder);
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			Mp3Recorder recorder = recorderRef.get();
			// drain the remaining buffered data
			while (recorder.processData() > 0);
			removeCallbacksAndMessages(null);
			recorder.flushAndRelease();
			getLooper().quit();
		}
		super.handleMessage(msg);
	}
}
