/*
 * Extends ResponseBean with a List of MyFriendsItem plus robot and userName strings, each set and
 * read independently with no checks; unset fields read null.
 */
package com.obdetia.combination.response;

import java.util.List;

public class MyFriendsResponseBean extends ResponseBean {
	private List<MyFriendsItem> list;
	private String robot;
	private String userName;

	public List<MyFriendsItem> getList() {
		return list;
	}

	public String getRobot() {
		return robot;
	}

	public String getUserName() {
		return userName;
	}

	public void setList(List<MyFriendsItem> list) {
		this.list = list;
	}

	public void setRobot(String robot) {
		this.robot = robot;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
