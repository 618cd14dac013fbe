/*
 * Wraps an ArrayList of UserReadRecordItem in a package-private field that is null until setList
 * is called.
 */
package com.obdetia.combination.response;

import java.util.ArrayList;

public class UserReadRecordBean {
	ArrayList<UserReadRecordItem> list;

	public ArrayList<UserReadRecordItem> getList() {
		return list;
	}

	public void setList(ArrayList<UserReadRecordItem> list) {
		this.list = list;
	}

}
