/*
 * Holds one channel record: an id, name, logo and sumary strings, a double version, two int flags,
 * an entry date and author kept as strings, and four int counters, each with a plain getter and
 * setter. Nothing is validated or derived, and every value is stored as given.
 */
package com.obdetia.combination.response;

public class ChannelItem {
	private int id;
	private String name;
	private String logo;
	private String sumary;
	/**
	 * version is a double, so 1.10 and 1.1 are the same value and 1.10 compares below 1.9; it
	 * defaults to 0.0 when never set.
	 */
	private double version;
	private int del_flg;
	/**
	 * in_date is kept as a string and never parsed here, so no format is enforced.
	 */
	private String in_date;
	private String in_author;
	private int free_flg;
	/**
	 * The counters are ints with no bounds check: negative values are accepted, and the largest
	 * value is 2147483647.
	 */
	private int dow_number;
	private int vi_number;
	private int rs_number;
	private int up_number;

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

	public int getRs_number() {
		return rs_number;
	}

	public String getSumary() {
		return sumary;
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

	public void setRs_number(int rs_number) {
		this.rs_number = rs_number;
	}

	public void setSumary(String sumary) {
		this.sumary = sumary;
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
}
