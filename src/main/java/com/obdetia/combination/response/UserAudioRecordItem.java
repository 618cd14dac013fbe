/*
 * Groups five text properties for one audio record, each a plain get/set pair with no checks, and
 * each null until set. Unlike the Serializable classes beside it, it does not implement
 * Serializable, so Java serialization of a non-null instance throws NotSerializableException.
 */
package com.obdetia.combination.response;

public class UserAudioRecordItem {
	private String appType;
	private String audioFile;
	private String bookId;
	private String bookType;
	private String userName;
	public String getAppType() {
		return appType;
	}
	public String getAudioFile() {
		return audioFile;
	}
	public String getBookId() {
		return bookId;
	}
	public String getBookType() {
		return bookType;
	}
	public String getUserName() {
		return userName;
	}
	public void setAppType(String appType) {
		this.appType = appType;
	}
	public void setAudioFile(String audioFile) {
		this.audioFile = audioFile;
	}
	public void setBookId(String bookId) {
		this.bookId = bookId;
	}
	public void setBookType(String bookType) {
		this.bookType = bookType;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
}
