/*
 * Wraps a list of VocabularyItem as a Serializable object, storing and returning the list
 * reference without copying.
 */
package com.obdetia.combination.response;

import java.io.Serializable;
import java.util.List;

public class VocabularyItemBean implements Serializable{
	private List<VocabularyItem> list;

	public List<VocabularyItem> getList() {
		return list;
	}

	public void setList(List<VocabularyItem> list) {
		this.list = list;
	}
	
}
