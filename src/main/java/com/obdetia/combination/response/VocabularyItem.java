/*
 * Holds one vocabulary entry: text properties, two int fields and a nested list of FlashCardItem,
 * each with a get/set pair and no checking. It implements Serializable, so serializing an instance
 * also walks the items list. That requires FlashCardItem to be serializable whenever the list
 * holds entries.
 */
package com.obdetia.combination.response;

import java.io.Serializable;
import java.util.List;

public class VocabularyItem implements Serializable{
	private String bsd;
	private String cardfile;
	private String cardlogo;
	/**
	 * delflag is an int defaulting to 0. The setter takes any value, and the class itself filters
	 * nothing on it.
	 */
	private int delflag;
	private String eslpt;
	/**
	 * forage, level, subject and unit are free strings with no check against any fixed set of
	 * values.
	 */
	private String forage;
	private int id;
	/**
	 * setItems keeps the caller's list itself, so later changes through either reference show in
	 * both. If null is set, getItems returns null.
	 */
	private List<FlashCardItem> items;
	private String level;
	private String logo;
	private String pep;
	private String subject;
	private String unit;
	private String wordname;
	private String wys;
	/**
	 * Each getter returns the stored field as is, and each setter overwrites it with no null or
	 * format check.
	 */
	public String getBsd() {
		return bsd;
	}
	public String getCardfile() {
		return cardfile;
	}
	public String getCardlogo() {
		return cardlogo;
	}
	public int getDelflag() {
		return delflag;
	}
	public String getEslpt() {
		return eslpt;
	}
	public String getForage() {
		return forage;
	}
	public int getId() {
		return id;
	}
	public List<FlashCardItem> getItems() {
		return items;
	}
	public String getLevel() {
		return level;
	}
	public String getLogo() {
		return logo;
	}
	public String getPep() {
		return pep;
	}
	public String getSubject() {
		return subject;
	}
	public String getUnit() {
		return unit;
	}
	public String getWordname() {
		return wordname;
	}
	public String getWys() {
		return wys;
	}
	public void setBsd(String bsd) {
		this.bsd = bsd;
	}
	public void setCardfile(String cardfile) {
		this.cardfile = cardfile;
	}
	public void setCardlogo(String cardlogo) {
		this.cardlogo = cardlogo;
	}
	public void setDelflag(int delflag) {
		this.delflag = delflag;
	}
	public void setEslpt(String eslpt) {
		this.eslpt = eslpt;
	}
	public void setForage(String forage) {
		this.forage = forage;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setItems(List<FlashCardItem> items) {
		this.items = items;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setPep(String pep) {
		this.pep = pep;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public void setWordname(String wordname) {
		this.wordname = wordname;
	}
	public void setWys(String wys) {
		this.wys = wys;
	}
	
}
