package com.obdetia.combination.util.b;

public interface TaskObserver {
}
