/*
 * Wraps a list of CourseBook entries with a result code and a week-book string, all kept as plain
 * fields behind accessors. It does not extend ResponseBean, so it carries its own resultCode
 * field.
 */
package com.obdetia.combination.response;

import java.util.List;

public class CourseListResponseBean {

    private String weekBook;
    private String resultCode;
    private List<CourseBook> list;

    public void setWeekBook(String weekBook) {
        this.weekBook = weekBook;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setList(List<CourseBook> list) {
        this.list = list;
    }

    public String getWeekBook() {
        return weekBook;
    }

    public String getResultCode() {
        return resultCode;
    }

    public List<CourseBook> getList() {
        return list;
    }
}
