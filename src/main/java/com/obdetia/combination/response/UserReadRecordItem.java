package com.obdetia.combination.response;

public class UserReadRecordItem {
	private String userName;
	private String bookId;
	private String bookType;
	private String startDate;
	private String endDate;

	public String getUserName() {
		return userName;
	}

	public String getBookId() {
		return bookId;
	}

	public String getBookType() {
		return bookType;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public void setBookType(String bookType) {
		this.bookType = bookType;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

}
