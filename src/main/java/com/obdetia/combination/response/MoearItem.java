/*
 * Holds one record with book identifiers, level strings, int flags and an operation date, as plain
 * fields with get and set methods and no logic. It neither extends ResponseBean nor implements
 * Serializable.
 */
package com.obdetia.combination.response;

public class MoearItem {
	private int bookId;
	private String bookName;
	private int bookType;
	private String booklevel;
	private int id;
	/**
	 * isdownloaded and loopflag are ints rather than booleans, so any value, including 2 or -1, is
	 * stored as given; they default to 0 and callers decide how to read them.
	 */
	private int isdownloaded;
	private String levels;
	private int loopflag;
	/**
	 * oprateDate and versionid are Strings with no parsing, and bookId is an int while versionid
	 * is a String, so comparing across them needs explicit conversion.
	 */
	private String oprateDate;
	private int userId;
	private String versionid;
	private String xmlfile;

	public int getBookId() {
		return bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public int getBookType() {
		return bookType;
	}

	public String getBooklevel() {
		return booklevel;
	}

	public int getId() {
		return id;
	}

	public int getIsdownloaded() {
		return isdownloaded;
	}

	public String getLevels() {
		return levels;
	}

	public int getLoopflag() {
		return loopflag;
	}

	public String getOprateDate() {
		return oprateDate;
	}

	public int getUserId() {
		return userId;
	}

	public String getVersionid() {
		return versionid;
	}

	public String getXmlfile() {
		return xmlfile;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setBookType(int bookType) {
		this.bookType = bookType;
	}

	public void setBooklevel(String booklevel) {
		this.booklevel = booklevel;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsdownloaded(int isdownloaded) {
		this.isdownloaded = isdownloaded;
	}

	public void setLevels(String levels) {
		this.levels = levels;
	}

	public void setLoopflag(int loopflag) {
		this.loopflag = loopflag;
	}

	public void setOprateDate(String oprateDate) {
		this.oprateDate = oprateDate;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setVersionid(String versionid) {
		this.versionid = versionid;
	}

	public void setXmlfile(String xmlfile) {
		this.xmlfile = xmlfile;
	}

}
