/*
 * Extends ResponseBean with a list of GradeItem records, stored and returned as the same ArrayList
 * reference.
 */
package com.obdetia.combination.response;

import java.util.ArrayList;

public class GradeBean extends ResponseBean{


    private ArrayList<GradeItem> list;

    public ArrayList<GradeItem> getList() {
        return list;
    }

    public void setList(ArrayList<GradeItem> list) {
        this.list = list;
    }
}
