/*
 * Extends ResponseBean with a raw json string and an ArrayList of VideoItem. The two are set
 * independently, so nothing here keeps the list in step with the string.
 */
package com.obdetia.combination.response;

import java.util.ArrayList;

public class VideoResponseBean extends ResponseBean{
	private String json;
	private ArrayList<VideoItem> videoList;
	public String getJson() {
		return json;
	}
	public ArrayList<VideoItem> getVideoList() {
		return videoList;
	}
	public void setJson(String json) {
		this.json = json;
	}
	public void setVideoList(ArrayList<VideoItem> videoList) {
		this.videoList = videoList;
	}
	
}
