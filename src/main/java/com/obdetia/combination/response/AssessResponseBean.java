/*
 * Adds to ResponseBean a list of AssessItem comments and a separate json string; getComment_list
 * returns the stored list itself, so a caller's edits change this bean.
 */
package com.obdetia.combination.response;

import java.util.ArrayList;

public class AssessResponseBean extends ResponseBean {
	private ArrayList<AssessItem> comment_list;
	private String json;

	public ArrayList<AssessItem> getComment_list() {
		return comment_list;
	}

	public String getJson() {
		return json;
	}

	public void setComment_list(ArrayList<AssessItem> comment_list) {
		this.comment_list = comment_list;
	}

	public void setJson(String json) {
		this.json = json;
	}

}
