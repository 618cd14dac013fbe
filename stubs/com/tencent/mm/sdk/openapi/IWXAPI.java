package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat API: the app's link to WeChat. */
public interface IWXAPI {
	boolean registerApp(String appId);
}
