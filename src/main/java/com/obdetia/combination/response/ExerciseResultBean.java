/*
 * Carries a list of exercise results; the field has package access, so classes in this package can
 * replace it without the setter.
 */
package com.obdetia.combination.response;

import java.util.ArrayList;

public class ExerciseResultBean {

    ArrayList<ExerciseResultItem> list;

    public ArrayList<ExerciseResultItem> getList() {
        return list;
    }

    public void setList(ArrayList<ExerciseResultItem> list) {
        this.list = list;
    }
}
