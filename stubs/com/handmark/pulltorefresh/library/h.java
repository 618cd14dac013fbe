package com.handmark.pulltorefresh.library;

/** Stand-in for the pull-to-refresh library: told when the list is scrolled on at its last item. */
public interface h {
	void a();
}
