/*
 * Extends ResponseBean with a single List of MyClassEightSeanItem, stored and returned as the same
 * reference.
 */
package com.obdetia.combination.response;

import java.util.List;

public class MyClassEightSeanResponseBean extends ResponseBean {
	private  List<MyClassEightSeanItem> list;

	public List<MyClassEightSeanItem> getList() {
		return list;
	}

	public void setList(List<MyClassEightSeanItem> list) {
		this.list = list;
	}
	 
}
