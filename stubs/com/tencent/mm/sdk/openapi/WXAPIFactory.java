package com.tencent.mm.sdk.openapi;

import android.content.Context;

/** Stand-in for the WeChat API: there is no WeChat to register with, so registerApp answers false. */
public final class WXAPIFactory {
	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}
		};
	}
}
