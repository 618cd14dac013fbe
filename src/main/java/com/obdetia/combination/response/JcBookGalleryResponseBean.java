/*
 * Extends ResponseBean with a total amount, a list of JcBookGalleryItem entries and a list of
 * integer flags, all stored and returned by reference with no checks between them.
 */
package com.obdetia.combination.response;

import java.util.List;

public class JcBookGalleryResponseBean extends ResponseBean {
	private int amount;
	private List<Integer> flagList;
	private List<JcBookGalleryItem> list;

	public int getAmount() {
		return amount;
	}

	public List<Integer> getFlagList() {
		return flagList;
	}

	public List<JcBookGalleryItem> getList() {
		return list;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setFlagList(List<Integer> flagList) {
		this.flagList = flagList;
	}

	public void setList(List<JcBookGalleryItem> list) {
		this.list = list;
	}

}
