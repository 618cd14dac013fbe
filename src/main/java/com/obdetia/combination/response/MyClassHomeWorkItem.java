/*
 * Holds one homework entry with an int id and three String fields, ctnid, logo and quizXmlFile,
 * with no behaviour beyond get and set; unset fields read null or 0.
 */
package com.obdetia.combination.response;

public class MyClassHomeWorkItem {
	private String ctnid;
	private int id;
	private String logo;
	private String quizXmlFile;
	public String getCtnid() {
		return ctnid;
	}
	public int getId() {
		return id;
	}
	public String getLogo() {
		return logo;
	}
	public String getQuizXmlFile() {
		return quizXmlFile;
	}
	public void setCtnid(String ctnid) {
		this.ctnid = ctnid;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setQuizXmlFile(String quizXmlFile) {
		this.quizXmlFile = quizXmlFile;
	}

}
