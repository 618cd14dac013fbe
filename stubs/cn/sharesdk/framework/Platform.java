package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for the ShareSDK share and sign-in service: no service is reached. Sharing reports
 * completion, and showUser signs in a stand-in user named after the platform.
 */
public abstract class Platform {
	public static final int SHARE_WEBPAGE = 4;
	private static final int ACTION_USER_INFOR = 8;
	private static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** There is no platform client to sign in through, so this changes nothing. */
	public void SSOSetting(boolean disabled) {
	}

	public void showUser(String account) {
		db.userId = name + "-user";
		db.userName = name + " user";
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.userId);
		res.put("nickname", db.userName);
		if (listener != null) {
			listener.onComplete(this, ACTION_USER_INFOR, res);
		}
	}

	public void share(ShareParams params) {
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	public void removeAccount(boolean removeCookie) {
		db.userId = null;
		db.userName = null;
	}

	/** What to share. */
	public static class ShareParams {
		private final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setSite(String site) {
			values.put("site", site);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}
	}
}
