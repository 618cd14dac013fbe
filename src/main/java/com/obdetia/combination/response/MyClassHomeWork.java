/*
 * Wraps a List of MyClassHomeWorkItem in a package-private field, which same-package code can
 * reach directly.
 */
package com.obdetia.combination.response;

import java.util.List;

public class MyClassHomeWork {
	List<MyClassHomeWorkItem> items;

	public List<MyClassHomeWorkItem> getItems() {
		return items;
	}

	public void setItems(List<MyClassHomeWorkItem> items) {
		this.items = items;
	}

}
