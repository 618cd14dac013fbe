package com.obdetia.combination.response;

public class MyFriendsItem {
	private String name;
	private String gold;
	private String robot;

	public String getName() {
		return name;
	}

	public String getGold() {
		return gold;
	}

	public String getRobot() {
		return robot;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public void setRobot(String robot) {
		this.robot = robot;
	}

}
