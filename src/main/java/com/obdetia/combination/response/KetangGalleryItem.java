/*
 * Holds one gallery entry with identifying strings, file names, int counters and a nested list of
 * KetangGallerySubItem entries. setItemList and setDownloadItem keep the caller's collection
 * itself, so later changes the caller makes to it show through the getters. The class and
 * KetangGallerySubItem both implement Serializable, and the collections are ArrayList and HashMap,
 * so serializing an item also carries its sub-items and its download map.
 */
package com.obdetia.combination.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class KetangGalleryItem implements Serializable {
	private String bookid;
	private String clsid;
	private String clsname;
	/**
	 * downloaded and readed are plain ints that default to 0; only their setters change them.
	 */
	private int downloaded;

	/**
	 * Maps Integer keys to String values, filled by whoever calls setDownloadItem; it stays null
	 * until then, so a caller reading entries must check for null first.
	 */
	private HashMap<Integer, String> downloadItem;
	private String grade;
	private int id;
	private String logo;
	private ArrayList<KetangGallerySubItem> itemList;
	private String pubtype;
	private String quizxmlfile;
	private int readed;
	private String unit;
	private int vetical;
	private String xmlfile;

	public String getBookid() {
		return bookid;
	}

	public String getClsid() {
		return clsid;
	}

	public String getClsname() {
		return clsname;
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

	public int getId() {
		return id;
	}

	public ArrayList<KetangGallerySubItem> getItemList() {
		return itemList;
	}

	public String getLogo() {
		return logo;
	}

	public String getPubtype() {
		return pubtype;
	}

	public String getQuizxmlfile() {
		return quizxmlfile;
	}

	public int getReaded() {
		return readed;
	}

	public String getUnit() {
		return unit;
	}

	public int getVetical() {
		return vetical;
	}

	public String getXmlfile() {
		return xmlfile;
	}

	public void setBookid(String bookid) {
		this.bookid = bookid;
	}

	public void setClsid(String clsid) {
		this.clsid = clsid;
	}

	public void setClsname(String clsname) {
		this.clsname = clsname;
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

	public void setId(int id) {
		this.id = id;
	}

	public void setItemList(ArrayList<KetangGallerySubItem> itemList) {
		this.itemList = itemList;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setPubtype(String pubtype) {
		this.pubtype = pubtype;
	}

	public void setQuizxmlfile(String quizxmlfile) {
		this.quizxmlfile = quizxmlfile;
	}

	public void setReaded(int readed) {
		this.readed = readed;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setVetical(int vetical) {
		this.vetical = vetical;
	}

	public void setXmlfile(String xmlfile) {
		this.xmlfile = xmlfile;
	}

}
