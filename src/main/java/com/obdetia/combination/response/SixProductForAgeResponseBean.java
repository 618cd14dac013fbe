/*
 * Extends ResponseBean with one list of SixProductForAgeItem entries, stored and returned by
 * reference and null until set.
 */
package com.obdetia.combination.response;

import java.util.List;

public class SixProductForAgeResponseBean  extends ResponseBean{
	private List<SixProductForAgeItem> list;

	public List<SixProductForAgeItem> getList() {
		return list;
	}

	public void setList(List<SixProductForAgeItem> list) {
		this.list = list;
	}
	
}
