/*
 * Holds a result code, a string userLevelList and a list of ActiveLevelItem entries, each with a
 * plain getter and setter; it does not extend ResponseBean, so it declares its own resultCode.
 */
package com.obdetia.combination.response;

import java.util.ArrayList;

public class ActiveLevelBean {
	private int resultCode;
	private String userLevelList;
	private ArrayList<ActiveLevelItem> list;

	public ArrayList<ActiveLevelItem> getList() {
		return list;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getUserLevelList() {
		return userLevelList;
	}

	public void setList(ArrayList<ActiveLevelItem> list) {
		this.list = list;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setUserLevelList(String userLevelList) {
		this.userLevelList = userLevelList;
	}

}
