/*
 * Handler bound to a RotateView; its handleMessage acts on no message code.
 */
package com.obdetia.combination.ui;

import android.os.Handler;
import android.os.Message;

final class RotateHandler extends Handler {

	final RotateView owner;

	RotateHandler(RotateView rotateview) {
		super();
		owner = rotateview;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		}
	}
}
