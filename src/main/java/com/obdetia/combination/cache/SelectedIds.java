/*
 * Process-wide list of selected ids held in one lazily created instance; add keeps each id once,
 * in insertion order, and clear empties it.
 */
package com.obdetia.combination.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择的id列表
 * 
 */
public final class SelectedIds {
    private static SelectedIds instance;
    private List<Integer> ids;

    private SelectedIds() {
        ids = new ArrayList<Integer>();
    }

    public static SelectedIds getInstance() {
        // Created on the first call and reused by every later one.
        if (instance == null) {
            instance = new SelectedIds();
        }
        return instance;
    }

    public final void add(Integer id) {
        if (!ids.contains(id)) {
            ids.add(id);
        }
    }

    public final void clear() {
        ids.clear();
    }

}
