package com.a.a.b;

/** Stand-in for the HTTP download helper: why a download failed. */
public class b extends Exception {
	public b(String message, Throwable cause) {
		super(message, cause);
	}
}
