package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/** Stand-in for the ShareSDK share and sign-in service: hands out one Platform per name. */
public final class ShareSDK {
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
	}

	/** Null for a name that no platform has. */
	public static synchronized Platform getPlatform(String name) {
		if (!platforms.containsKey(name)) {
			Platform platform = Wechat.NAME.equals(name) ? new Wechat()
					: WechatMoments.NAME.equals(name) ? new WechatMoments()
					: QQ.NAME.equals(name) ? new QQ()
					: QZone.NAME.equals(name) ? new QZone()
					: SinaWeibo.NAME.equals(name) ? new SinaWeibo() : null;
			platforms.put(name, platform);
		}
		return platforms.get(name);
	}
}
