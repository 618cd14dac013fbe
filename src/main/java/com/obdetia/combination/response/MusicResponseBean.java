/*
 * Extends ResponseBean with a music_list of MusicItem and a json string; the underscore name
 * carries into getMusic_list and setMusic_list.
 */
package com.obdetia.combination.response;

import java.util.ArrayList;

public class MusicResponseBean extends ResponseBean {
	private String json;
	private ArrayList<MusicItem> music_list;

	public String getJson() {
		return json;
	}

	public ArrayList<MusicItem> getMusic_list() {
		return music_list;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public void setMusic_list(ArrayList<MusicItem> music_list) {
		this.music_list = music_list;
	}

}
