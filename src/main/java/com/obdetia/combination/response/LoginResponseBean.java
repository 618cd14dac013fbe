/*
 * Extends ResponseBean with account and profile fields; resultCode comes from the parent while the
 * rest live here. All fields are independent: setters store values unchanged and getters return
 * them, with no validation or derived values.
 */
package com.obdetia.combination.response;

public class LoginResponseBean extends ResponseBean {
	private String account;
	private String appType;
	private String classCode;
	/**
	 * expireDate and time are Strings, so no date parsing or comparison happens here; callers must
	 * parse them and handle null when they are unset.
	 */
	private String expireDate;
	/**
	 * gold is a String while homework and status are ints; an unset int reads 0, which a caller
	 * cannot tell apart from an explicit 0.
	 */
	private String gold;
	private int homework;
	private String level;
	private String nickName;
	private String realName;
	private int status;
	private String time;
	private String useLevel;

	public String getAccount() {
		return account;
	}

	public String getAppType() {
		return appType;
	}

	public String getClassCode() {
		return classCode;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public String getGold() {
		return gold;
	}

	public int getHomework() {
		return homework;
	}

	public String getLevel() {
		return level;
	}

	public String getNickName() {
		return nickName;
	}

	public String getRealName() {
		return realName;
	}

	public int getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public String getUseLevel() {
		return useLevel;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public void setHomework(int homework) {
		this.homework = homework;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUseLevel(String useLevel) {
		this.useLevel = useLevel;
	}

}
