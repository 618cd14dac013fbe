package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/** Stand-in for the ShareSDK share and sign-in service: the SinaWeibo platform. */
public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";

	public SinaWeibo() {
		super(NAME);
	}
}
