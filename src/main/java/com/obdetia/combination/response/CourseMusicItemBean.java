/*
 * Serializable wrapper for a list of CourseMusicItem records, stored and returned as the same list
 * reference.
 */
package com.obdetia.combination.response;

import java.io.Serializable;
import java.util.List;

public class CourseMusicItemBean implements Serializable{

    private List<CourseMusicItem> list;

    public List<CourseMusicItem> getList() {
        return list;
    }

    public void setList(List<CourseMusicItem> list) {
        this.list = list;
    }
}
