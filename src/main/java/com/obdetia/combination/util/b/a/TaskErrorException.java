package com.obdetia.combination.util.b.a;

public final class TaskErrorException extends TaskException {
	public TaskErrorException(int code, String msg) {
		super(code, msg);
	}
}
