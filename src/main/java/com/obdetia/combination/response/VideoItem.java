/*
 * Holds one video record as flat snake_case properties with get/set pairs and no checking. Ids,
 * flags and counters are ints defaulting to 0, text fields default to null, and version is a
 * double defaulting to 0.0. Unlike VocabularyItem and SixProductAge, it does not implement
 * Serializable.
 */
package com.obdetia.combination.response;

public class VideoItem {
	private int channel_id;
	/**
	 * del_flg and free_flg are plain ints, and no setter limits them to any set of values.
	 */
	private int del_flg;
	/**
	 * dow_number, up_number and vi_number are int counters. Each tops out at 2147483647, and the
	 * setters do no range check.
	 */
	private int dow_number;
	private int free_flg;
	private int id;
	private String in_author;
	/**
	 * in_date is a string, so no date parsing or validation happens here.
	 */
	private String in_date;
	private String logo;
	private String name;
	private String sumary;
	private String type;
	private int up_number;
	/**
	 * A double, so decimal values are stored in binary floating point. Exact equality after
	 * arithmetic can fail: 0.1 + 0.2 yields 0.30000000000000004, not 0.3.
	 */
	private double version;
	private int vi_number;
	private String video;
	public int getChannel_id() {
		return channel_id;
	}
	public int getDel_flg() {
		return del_flg;
	}
	public int getDow_number() {
		return dow_number;
	}
	public int getFree_flg() {
		return free_flg;
	}
	public int getId() {
		return id;
	}
	public String getIn_author() {
		return in_author;
	}
	public String getIn_date() {
		return in_date;
	}
	public String getLogo() {
		return logo;
	}
	public String getName() {
		return name;
	}
	public String getSumary() {
		return sumary;
	}
	public String getType() {
		return type;
	}
	public int getUp_number() {
		return up_number;
	}
	public double getVersion() {
		return version;
	}
	public int getVi_number() {
		return vi_number;
	}
	public String getVideo() {
		return video;
	}
	public void setChannel_id(int channel_id) {
		this.channel_id = channel_id;
	}
	public void setDel_flg(int del_flg) {
		this.del_flg = del_flg;
	}
	public void setDow_number(int dow_number) {
		this.dow_number = dow_number;
	}
	public void setFree_flg(int free_flg) {
		this.free_flg = free_flg;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIn_author(String in_author) {
		this.in_author = in_author;
	}
	public void setIn_date(String in_date) {
		this.in_date = in_date;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSumary(String sumary) {
		this.sumary = sumary;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUp_number(int up_number) {
		this.up_number = up_number;
	}
	public void setVersion(double version) {
		this.version = version;
	}
	public void setVi_number(int vi_number) {
		this.vi_number = vi_number;
	}
	public void setVideo(String video) {
		this.video = video;
	}
}
