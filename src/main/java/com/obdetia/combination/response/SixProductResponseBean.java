/*
 * Extends ResponseBean with a list of SixProduct, stored and returned as the same reference and
 * null until set.
 */
package com.obdetia.combination.response;

import java.util.List;

public class SixProductResponseBean extends ResponseBean{
	private List<SixProduct> list;
	public List<SixProduct> getList() {
		return list;
	}
	public void setList(List<SixProduct> list) {
		this.list = list;
	}
	
}
