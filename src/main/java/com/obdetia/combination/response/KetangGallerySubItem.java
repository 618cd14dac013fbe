/*
 * Serves as the element type of KetangGalleryItem's itemList. It repeats several of that class's
 * fields (bookid, grade, logo, xmlfile, quizxmlfile, downloadItem, downloaded, vetical) and adds
 * ints such as audio, loop, quiz, read, type and guoneireadid. Setters store values unchanged and
 * getters return them, so unset ints read 0 and unset references read null. It implements
 * Serializable, which lets it travel inside a serialized KetangGalleryItem.
 */
package com.obdetia.combination.response;

import java.io.Serializable;
import java.util.HashMap;

public class KetangGallerySubItem implements Serializable {
	private int audio;
	private String bookid;
	/**
	 * setDownloadItem keeps the caller's map itself, not a copy, so changes made to that map after
	 * the call are visible through getDownloadItem.
	 */
	private HashMap<Integer, String> downloadItem;
	private int downloaded;
	private String grade;
	private int guoneireadid;
	private int id;
	private String logo;
	private int loop;
	private int quiz;
	private String quizxmlfile;
	/**
	 * read here and readed on KetangGalleryItem are separate fields; no code here keeps them in
	 * step.
	 */
	private int read;
	private int type;
	private int vetical;
	private String xmlfile;

	public int getAudio() {
		return audio;
	}

	public String getBookid() {
		return bookid;
	}

	public HashMap<Integer, String> getDownloadItem() {
		return downloadItem;
	}

	public int getDownloaded() {
		return downloaded;
	}

	public String getGrade() {
		return grade;
	}

	public int getGuoneireadid() {
		return guoneireadid;
	}

	public int getId() {
		return id;
	}

	public String getLogo() {
		return logo;
	}

	public int getLoop() {
		return loop;
	}

	public int getQuiz() {
		return quiz;
	}

	public String getQuizxmlfile() {
		return quizxmlfile;
	}

	public int getRead() {
		return read;
	}

	public int getType() {
		return type;
	}

	public int getVetical() {
		return vetical;
	}

	public String getXmlfile() {
		return xmlfile;
	}

	public void setAudio(int audio) {
		this.audio = audio;
	}

	public void setBookid(String bookid) {
		this.bookid = bookid;
	}

	public void setDownloadItem(HashMap<Integer, String> downloadItem) {
		this.downloadItem = downloadItem;
	}

	public void setDownloaded(int downloaded) {
		this.downloaded = downloaded;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setGuoneireadid(int guoneireadid) {
		this.guoneireadid = guoneireadid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setLoop(int loop) {
		this.loop = loop;
	}

	public void setQuiz(int quiz) {
		this.quiz = quiz;
	}

	public void setQuizxmlfile(String quizxmlfile) {
		this.quizxmlfile = quizxmlfile;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVetical(int vetical) {
		this.vetical = vetical;
	}

	public void setXmlfile(String xmlfile) {
		this.xmlfile = xmlfile;
	}

}
