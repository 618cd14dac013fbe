/*
 * Extends ResponseBean with a List of MyClassUnitItem, held by reference and null until setList
 * runs.
 */
package com.obdetia.combination.response;

import java.util.List;

public class MyClassUnitResponseBean extends ResponseBean {
	private List<MyClassUnitItem> list;

	public List<MyClassUnitItem> getList() {
		return list;
	}

	public void setList(List<MyClassUnitItem> list) {
		this.list = list;
	}
}
