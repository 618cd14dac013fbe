/*
 * Holds one comment record: content, date, nickname and username strings, a type kept as both a
 * string and an int id, and an int id, each with a plain getter and setter.
 */
package com.obdetia.combination.response;

public class AssessItem {
	private String cmt_content;
	private String cmt_date;
	private String cmt_nickname;
	private String cmt_type;
	/**
	 * cmt_type_id and cmt_type are set separately, and nothing here keeps the two in step.
	 */
	private int cmt_type_id;
	private String cmt_username;
	/**
	 * id reads 0 until setId runs.
	 */
	private int id;

	public String getCmt_content() {
		return cmt_content;
	}

	public String getCmt_date() {
		return cmt_date;
	}

	public String getCmt_nickname() {
		return cmt_nickname;
	}

	public String getCmt_type() {
		return cmt_type;
	}

	public int getCmt_type_id() {
		return cmt_type_id;
	}

	public String getCmt_username() {
		return cmt_username;
	}

	public int getId() {
		return id;
	}

	public void setCmt_content(String cmt_content) {
		this.cmt_content = cmt_content;
	}

	public void setCmt_date(String cmt_date) {
		this.cmt_date = cmt_date;
	}

	public void setCmt_nickname(String cmt_nickname) {
		this.cmt_nickname = cmt_nickname;
	}

	public void setCmt_type(String cmt_type) {
		this.cmt_type = cmt_type;
	}

	public void setCmt_type_id(int cmt_type_id) {
		this.cmt_type_id = cmt_type_id;
	}

	public void setCmt_username(String cmt_username) {
		this.cmt_username = cmt_username;
	}

	public void setId(int id) {
		this.id = id;
	}
}
