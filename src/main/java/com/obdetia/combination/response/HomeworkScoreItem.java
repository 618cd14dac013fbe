/*
 * Holds one student's homework score record as plain fields with getters and setters and no other
 * logic. Each setter stores its argument unchanged and each getter returns the stored value. A
 * field read before it is set therefore yields null for String fields and 0 for int fields. The
 * class implements Serializable, and every field is a String or an int, so all of them travel with
 * an instance when it is serialized.
 */
package com.obdetia.combination.response;

public class HomeworkScoreItem implements java.io.Serializable {
	private String assessid;
	private String audiofile;
	private int bonus;
	private String comment;
	private String dotime;
	private String homework;
	private int id;
	private int itemid;
	/**
	 * score is kept as a String while bonus is an int; nothing here parses or combines them, so a
	 * caller adding them must convert score first.
	 */
	private String score;
	private String status;
	private int stuid;
	private String stuname;

	public String getAssessid() {
		return assessid;
	}

	public String getAudiofile() {
		return audiofile;
	}

	public int getBonus() {
		return bonus;
	}

	public String getComment() {
		return comment;
	}

	public String getDotime() {
		return dotime;
	}

	public String getHomework() {
		return homework;
	}

	public int getId() {
		return id;
	}

	public int getItemid() {
		return itemid;
	}

	public String getScore() {
		return score;
	}

	public String getStatus() {
		return status;
	}

	public int getStuid() {
		return stuid;
	}

	public String getStuname() {
		return stuname;
	}

	public void setAssessid(String assessid) {
		this.assessid = assessid;
	}

	public void setAudiofile(String audiofile) {
		this.audiofile = audiofile;
	}

	public void setBonus(int bonus) {
		this.bonus = bonus;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setDotime(String dotime) {
		this.dotime = dotime;
	}

	public void setHomework(String homework) {
		this.homework = homework;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setItemid(int itemid) {
		this.itemid = itemid;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStuid(int stuid) {
		this.stuid = stuid;
	}

	public void setStuname(String stuname) {
		this.stuname = stuname;
	}

}
