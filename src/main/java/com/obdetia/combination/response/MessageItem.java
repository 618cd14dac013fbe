package com.obdetia.combination.response;

/**
 * read is 0 while unread; MessageBox sets 2 once the user has joined.
 */
public class MessageItem {
	private int id;
	private String title;
	private String content;
	private String senddate;
	private int read;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getSenddate() {
		return senddate;
	}

	public int getRead() {
		return read;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSenddate(String senddate) {
		this.senddate = senddate;
	}

	public void setRead(int read) {
		this.read = read;
	}

}
