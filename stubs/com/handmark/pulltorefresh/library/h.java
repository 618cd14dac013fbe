package com.handmark.pulltorefresh.library;

/** Stand-in for the pull-to-refresh library: a pull listener that declares no callbacks. */
public interface h {
}
