package cn.sharesdk.framework;

/** Stand-in for the ShareSDK share and sign-in service: the signed-in user of a platform. */
public class PlatformDb {
	String userId;
	String userName;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}
}
