/*
 * Extends ResponseBean with a list of ChannelItem held in chanellist and a separate json string;
 * the getters return the stored references, not copies.
 */
package com.obdetia.combination.response;

import java.util.ArrayList;

public class ChannelResponseBean extends ResponseBean {
	private ArrayList<ChannelItem> chanellist;
	private String json;

	public ArrayList<ChannelItem> getChanellist() {
		return chanellist;
	}

	public String getJson() {
		return json;
	}

	public void setChanellist(ArrayList<ChannelItem> chanellist) {
		this.chanellist = chanellist;
	}

	public void setJson(String json) {
		this.json = json;
	}

}
