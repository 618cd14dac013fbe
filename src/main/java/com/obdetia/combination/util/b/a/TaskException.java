package com.obdetia.combination.util.b.a;

public class TaskException extends Exception {
	private int errorCode;

	public TaskException(int code, String msg) {
		super(msg);
		this.errorCode = code;
	}
}
