/*
 * Holds code, mysign, output, prestr, an int resultCode and a nested ZhifuInfoItem named SPara,
 * each as a plain get/set pair. It does not extend ResponseBean. resultCode reads 0 when never
 * set.
 */
package com.obdetia.combination.response;

public class ZhifuInfoBean {
	private String code;
	private String mysign;
	private String output;
	private String prestr;
	private int resultCode;
	private ZhifuInfoItem SPara;
	public String getCode() {
		return code;
	}
	public String getMysign() {
		return mysign;
	}
	public String getOutput() {
		return output;
	}
	public String getPrestr() {
		return prestr;
	}
	public int getResultCode() {
		return resultCode;
	}
	public ZhifuInfoItem getSPara() {
		return SPara;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setMysign(String mysign) {
		this.mysign = mysign;
	}
	public void setOutput(String output) {
		this.output = output;
	}
	public void setPrestr(String prestr) {
		this.prestr = prestr;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	/**
	 * The field is spelled SPara and the parameter sPara, which differ only in case, so the plain
	 * assignment targets the field without needing this.
	 */
	public void setSPara(ZhifuInfoItem sPara) {
		SPara = sPara;
	}
	
}
