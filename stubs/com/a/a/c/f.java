package com.a.a.c;

/** Stand-in for the HTTP download helper: the result of a finished download (a is the file). */
public class f<T> {
	public final T a;

	public f(T result) {
		a = result;
	}
}
