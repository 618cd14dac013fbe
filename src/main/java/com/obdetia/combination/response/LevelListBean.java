/*
 * Wraps one ArrayList of LevelListItem; the field is package-private, so same-package code may
 * bypass the accessors.
 */
package com.obdetia.combination.response;

import java.util.ArrayList;

public class LevelListBean {
	 ArrayList<LevelListItem> list;

	public ArrayList<LevelListItem> getList() {
		return list;
	}

	public void setList(ArrayList<LevelListItem> list) {
		this.list = list;
	}
	 

}
