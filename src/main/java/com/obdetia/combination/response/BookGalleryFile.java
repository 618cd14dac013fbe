/*
 * Holds one record of dialog, read, record and repeat strings plus an int id and setindex; its
 * fields match BookGalleryScence exactly, but the two are unrelated types.
 */
package com.obdetia.combination.response;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing a field makes earlier serialized data unreadable.
 */
@SuppressWarnings("serial")
public class BookGalleryFile implements Serializable {

	private String dialog;
	private int id;
	private String read;
	private String record;
	private String repeat;
	private int setindex;

	public String getDialog() {
		return dialog;
	}

	public int getId() {
		return id;
	}

	public String getRead() {
		return read;
	}

	public String getRecord() {
		return record;
	}

	public String getRepeat() {
		return repeat;
	}

	public int getSetindex() {
		return setindex;
	}

	public void setDialog(String dialog) {
		this.dialog = dialog;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	public void setSetindex(int setindex) {
		this.setindex = setindex;
	}

}
