/*
 * Pairs a resultCode with one ScoreItem; unlike ResponseBean, which it does not extend, it keeps
 * resultCode as a String, so numeric checks need parsing.
 */
package com.obdetia.combination.response;

public class ScoreBean {
	private String resultCode;
	private ScoreItem score;

	public String getResultCode() {
		return resultCode;
	}

	public ScoreItem getScore() {
		return score;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setScore(ScoreItem score) {
		this.score = score;
	}

}
