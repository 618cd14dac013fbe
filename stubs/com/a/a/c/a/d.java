package com.a.a.c.a;

import com.a.a.c.f;

/** Stand-in for the HTTP download helper: the callback of a download, called on the main thread. */
public abstract class d<T> {
	/** Download started. */
	public void b() {
	}

	/** Bytes so far; total is -1 when the server gives no length. */
	public void a(long total, long current) {
	}

	public abstract void a(f<T> responseInfo);

	public abstract void a(com.a.a.b.b error);
}
