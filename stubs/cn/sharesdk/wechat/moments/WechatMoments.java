package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/** Stand-in for the ShareSDK share and sign-in service: the WechatMoments platform. */
public class WechatMoments extends Platform {
	public static final String NAME = "WechatMoments";

	public WechatMoments() {
		super(NAME);
	}
}
