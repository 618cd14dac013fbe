package com.obdetia.combination.response;

public class ActivateResponseBean extends ResponseBean {
	private String date;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

}
