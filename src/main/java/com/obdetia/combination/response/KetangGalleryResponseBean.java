/*
 * Extends ResponseBean with an amount, a list of KetangGalleryItem entries, a readList of integers
 * and a guoneiRead string, each held by reference with no validation.
 */
package com.obdetia.combination.response;

import java.util.List;

public class KetangGalleryResponseBean extends ResponseBean {
	/**
	 * Nothing here ties amount to list.size(); the two are set independently.
	 */
	private int amount;
	private String guoneiRead;
	private List<KetangGalleryItem> list;
	private List<Integer> readList;

	public int getAmount() {
		return amount;
	}

	public String getGuoneiRead() {
		return guoneiRead;
	}

	public List<KetangGalleryItem> getList() {
		return list;
	}

	public List<Integer> getReadList() {
		return readList;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setGuoneiRead(String guoneiRead) {
		this.guoneiRead = guoneiRead;
	}

	public void setList(List<KetangGalleryItem> list) {
		this.list = list;
	}

	public void setReadList(List<Integer> readList) {
		this.readList = readList;
	}

}
