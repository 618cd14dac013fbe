/*
 * Holds four String fields, hour, minute, quse and read, with plain accessors. hour and minute are
 * neither parsed nor range-checked, so a value such as 75 minutes passes through unchanged.
 */
package com.obdetia.combination.response;

public class ScoreItem {
	private String hour;
	private String minute;
	private String quse;
	private String read;

	public String getHour() {
		return hour;
	}

	public String getMinute() {
		return minute;
	}

	public String getQuse() {
		return quse;
	}

	public String getRead() {
		return read;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

	public void setQuse(String quse) {
		this.quse = quse;
	}

	public void setRead(String read) {
		this.read = read;
	}

}
