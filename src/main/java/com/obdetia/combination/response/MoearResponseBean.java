/*
 * Extends ResponseBean with a list of MoearItem and a separate json string; nothing keeps the two
 * consistent with each other.
 */
package com.obdetia.combination.response;

import java.util.ArrayList;

public class MoearResponseBean extends ResponseBean {
	private String json;
	private ArrayList<MoearItem> list;

	public String getJson() {
		return json;
	}

	public ArrayList<MoearItem> getList() {
		return list;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public void setList(ArrayList<MoearItem> list) {
		this.list = list;
	}

}
