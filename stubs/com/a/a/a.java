package com.a.a;

import com.a.a.c.a.d;
import com.a.a.c.c;

import java.io.File;

/** Stand-in for the HTTP download helper: starts downloads. */
public class a {
	/** Downloads url to the file at target on a background thread. */
	public c<File> a(String url, String target, d<File> callback) {
		c<File> handle = new c<File>(url, new File(target), callback);
		new Thread(handle, "download").start();
		return handle;
	}
}
