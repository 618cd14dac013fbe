/*
 * Records one exercise result as seven strings, each with a plain getter and setter, and no
 * parsing or validation.
 */
package com.obdetia.combination.response;

public class ExerciseResultItem {

    private String bookId;
    private String bookType;
    /**
     * Start and end dates are kept as raw strings in whatever format was set, so ordering them or
     * measuring the time between them needs parsing first.
     */
    private String endDate;
    private String error;
    private String quiz;
    private String startDate;
    private String userName;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getQuiz() {
        return quiz;
    }

    public void setQuiz(String quiz) {
        this.quiz = quiz;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
