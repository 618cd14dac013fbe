/*
 * Extends ResponseBean with two VersionInfoItem values, currentVersion and lastestVersion, each
 * null until set. The bean does not compare them, so any update decision is left to the caller.
 */
package com.obdetia.combination.response;

public class VersionInfoBean extends ResponseBean{
	private VersionInfoItem currentVersion;
	private VersionInfoItem lastestVersion;
	public VersionInfoItem getCurrentVersion() {
		return currentVersion;
	}
	public VersionInfoItem getLastestVersion() {
		return lastestVersion;
	}
	public void setCurrentVersion(VersionInfoItem currentVersion) {
		this.currentVersion = currentVersion;
	}
	public void setLastestVersion(VersionInfoItem lastestVersion) {
		this.lastestVersion = lastestVersion;
	}
	
}
