/*
 * Holds an int resultCode, defaulting to 0 and protected so the beans extending this class can
 * reach it directly.
 */
package com.obdetia.combination.response;

public class ResponseBean {
	protected int resultCode;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

}
