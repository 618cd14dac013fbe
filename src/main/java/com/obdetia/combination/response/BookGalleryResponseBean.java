/*
 * Extends ResponseBean with an amount, a list of BookGalleryItem, five Integer lists and a
 * learning string, all behind plain accessors that store and return the references given. Nothing
 * here links the Integer lists to list or to amount, and their lengths are never compared.
 */
package com.obdetia.combination.response;

import java.util.List;

public class BookGalleryResponseBean extends ResponseBean {
	/**
	 * amount is set on its own rather than taken from list.size(), and it stays 0 if never set.
	 */
	private int amount;
	private List<BookGalleryItem> list;
	/**
	 * Elements are boxed Integers, so a null element throws NullPointerException when unboxed to
	 * int.
	 */
	private List<Integer> loopList;
	private List<Integer> quizList;
	private List<Integer> readList;
	private List<Integer> flagList;
	private List<Integer> audioList;
	private String learning;

	public int getAmount() {
		return amount;
	}

	public List<Integer> getAudioList() {
		return audioList;
	}

	public List<Integer> getFlagList() {
		return flagList;
	}

	public String getLearning() {
		return learning;
	}

	public List<BookGalleryItem> getList() {
		return list;
	}

	public List<Integer> getLoopList() {
		return loopList;
	}

	public List<Integer> getQuizList() {
		return quizList;
	}

	public List<Integer> getReadList() {
		return readList;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setAudioList(List<Integer> audioList) {
		this.audioList = audioList;
	}

	public void setFlagList(List<Integer> flagList) {
		this.flagList = flagList;
	}

	public void setLearning(String learning) {
		this.learning = learning;
	}

	public void setList(List<BookGalleryItem> list) {
		this.list = list;
	}

	public void setLoopList(List<Integer> loopList) {
		this.loopList = loopList;
	}

	public void setQuizList(List<Integer> quizList) {
		this.quizList = quizList;
	}

	public void setReadList(List<Integer> readList) {
		this.readList = readList;
	}

}
