/*
 * Describes one level entry with eight String fields and no behaviour beyond get and set. Unlike
 * several classes alongside it, it neither extends ResponseBean nor implements Serializable.
 */
package com.obdetia.combination.response;

public class LevelListItem {
	private String daycount;
	private String id;
	/**
	 * price, daycount and rescount are kept as Strings; any numeric use requires the caller to
	 * parse them, and a null or non-numeric value only surfaces at that point.
	 */
	private String price; 
	private String rescount;
	private String rolecontent;
	private String roledesc;
	private String rolename;
	private String roletype;

	public String getDaycount() {
		return daycount;
	}

	public String getId() {
		return id;
	}

	public String getPrice() {
		return price;
	}

	public String getRescount() {
		return rescount;
	}

	public String getRolecontent() {
		return rolecontent;
	}

	public String getRoledesc() {
		return roledesc;
	}

	public String getRolename() {
		return rolename;
	}

	public String getRoletype() {
		return roletype;
	}

	public void setDaycount(String daycount) {
		this.daycount = daycount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRescount(String rescount) {
		this.rescount = rescount;
	}

	public void setRolecontent(String rolecontent) {
		this.rolecontent = rolecontent;
	}

	public void setRoledesc(String roledesc) {
		this.roledesc = roledesc;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public void setRoletype(String roletype) {
		this.roletype = roletype;
	}

}
