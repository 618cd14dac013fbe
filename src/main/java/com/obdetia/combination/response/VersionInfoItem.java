/*
 * Describes one version record with snake_case properties, each a plain get/set pair. Text fields
 * start as null, and the three int fields id, force_updflg and new_flg start at 0. Nothing here
 * checks ranges or formats.
 */
package com.obdetia.combination.response;

public class VersionInfoItem {
	private String app_name;
	private String deploy_date;
	private String deploy_desc;
	private String down_url;
	private String file_path;
	/**
	 * Held as an int, not a boolean, so the setter accepts any value, not only 0 and 1.
	 */
	private int force_updflg;
	private int id;
	private int new_flg;
	private String os;
	private String tip_msg;
	/**
	 * Held as a string, so ordering two versions needs parsing. A plain string compare puts "1.10"
	 * before "1.9", because the third characters compare '1' against '9'.
	 */
	private String version;
	
	
	public String getApp_name() {
		return app_name;
	}
	public String getDeploy_date() {
		return deploy_date;
	}
	public String getDeploy_desc() {
		return deploy_desc;
	}
	public String getDown_url() {
		return down_url;
	}
	public String getFile_path() {
		return file_path;
	}
	public int getForce_updflg() {
		return force_updflg;
	}
	public int getId() {
		return id;
	}
	public int getNew_flg() {
		return new_flg;
	}
	public String getOs() {
		return os;
	}
	public String getTip_msg() {
		return tip_msg;
	}
	public String getVersion() {
		return version;
	}
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	public void setDeploy_date(String deploy_date) {
		this.deploy_date = deploy_date;
	}
	public void setDeploy_desc(String deploy_desc) {
		this.deploy_desc = deploy_desc;
	}
	public void setDown_url(String down_url) {
		this.down_url = down_url;
	}
	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}
	public void setForce_updflg(int force_updflg) {
		this.force_updflg = force_updflg;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setNew_flg(int new_flg) {
		this.new_flg = new_flg;
	}
	public void setOs(String os) {
		this.os = os;
	}
	public void setTip_msg(String tip_msg) {
		this.tip_msg = tip_msg;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
}
