package com.obdetia.combination.response;

public class ZhifuInfoItem {
	private String sign;
	private String sign_type;

	public String getSign() {
		return sign;
	}

	public String getSign_type() {
		return sign_type;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}

}
