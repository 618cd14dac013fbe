/*
 * Holds one music record: file and name strings, lyric text in two fields, several String tag
 * fields, and int id, duration and downed values. Every accessor only stores or returns its field,
 * so unset Strings read null and unset ints read 0.
 */
package com.obdetia.combination.response;

public class MusicItem {
	private String bsd;
	private int downed;
	/**
	 * duration is an int with no unit defined in this class; nothing converts or checks it, so a
	 * negative value passes through unchanged.
	 */
	private int duration;
	private String eslpt;
	private String forage;
	private int id;
	private String lesson;
	/**
	 * lyric and newlyric are independent fields; setting one never changes the other, so callers
	 * must choose which one to read.
	 */
	private String lyric;
	private String musicfile;
	private String musicname;
	private String newlyric;
	private String pep;
	private String subject;
	private String wys;

	public String getBsd() {
		return bsd;
	}

	public int getDowned() {
		return downed;
	}

	public int getDuration() {
		return duration;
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

	public String getLesson() {
		return lesson;
	}

	public String getLyric() {
		return lyric;
	}

	public String getMusicfile() {
		return musicfile;
	}

	public String getMusicname() {
		return musicname;
	}

	public String getNewlyric() {
		return newlyric;
	}

	public String getPep() {
		return pep;
	}

	public String getSubject() {
		return subject;
	}

	public String getWys() {
		return wys;
	}

	public void setBsd(String bsd) {
		this.bsd = bsd;
	}

	public void setDowned(int downed) {
		this.downed = downed;
	}

	public void setDuration(int duration) {
		this.duration = duration;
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

	public void setLesson(String lesson) {
		this.lesson = lesson;
	}

	public void setLyric(String lyric) {
		this.lyric = lyric;
	}

	public void setMusicfile(String musicfile) {
		this.musicfile = musicfile;
	}

	public void setMusicname(String musicname) {
		this.musicname = musicname;
	}

	public void setNewlyric(String newlyric) {
		this.newlyric = newlyric;
	}

	public void setPep(String pep) {
		this.pep = pep;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setWys(String wys) {
		this.wys = wys;
	}

}
