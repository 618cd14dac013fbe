package com.obdetia.combination.response;

public class ActiveLevelItem {
	private String level;

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

}
