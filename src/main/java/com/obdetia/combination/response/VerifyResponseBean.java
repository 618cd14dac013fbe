package com.obdetia.combination.response;

public class VerifyResponseBean extends ResponseBean {
	private String verifyCode;

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

}
