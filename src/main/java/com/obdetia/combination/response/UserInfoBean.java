/*
 * Extends ResponseBean with a flat set of user and class properties, each reached through a
 * get/set pair that does no checking. Sixteen fields are strings and start as null. classStatus
 * and homework are ints and start at 0, so an unset value cannot be told apart from an explicit 0.
 * gold, score and level are held as strings, so any arithmetic on them needs the caller to parse
 * them first.
 */
package com.obdetia.combination.response;

public class UserInfoBean extends ResponseBean {
	private String appName;
	private String appType;
	private String classCode;
	private String className;
	/**
	 * Held as an int, unlike most fields here. The default of 0 is indistinguishable from a stored
	 * 0.
	 */
	private int classStatus;
	/**
	 * expireDate and time are strings, so no date parsing or format check happens here. Ordering
	 * them is textual unless the caller parses them.
	 */
	private String expireDate;
	private String gold;
	private int homework;
	private String level;
	private String mobile;
	private String nickName;
	/**
	 * Stored and returned unchanged by its getter and setter. The bean applies no encoding of its
	 * own.
	 */
	private String pwd;
	private String realName;
	private String schoolName;
	private String score;
	private String time;
	private String useLevel;
	/**
	 * A single string that the bean neither parses nor splits.
	 */
	private String userInfo;
	
	public String getAppName() {
		return appName;
	}
	public String getAppType() {
		return appType;
	}
	public String getClassCode() {
		return classCode;
	}
	public String getClassName() {
		return className;
	}
	public int getClassStatus() {
		return classStatus;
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
	public String getMobile() {
		return mobile;
	}
	public String getNickName() {
		return nickName;
	}
	public String getPwd() {
		return pwd;
	}
	public String getRealName() {
		return realName;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public String getScore() {
		return score;
	}
	public String getTime() {
		return time;
	}
	public String getUseLevel() {
		return useLevel;
	}
	public String getUserInfo() {
		return userInfo;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setAppType(String appType) {
		this.appType = appType;
	}
	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public void setClassStatus(int classStatus) {
		this.classStatus = classStatus;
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
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setUseLevel(String useLevel) {
		this.useLevel = useLevel;
	}
	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	
}
