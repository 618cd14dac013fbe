/*
 * Serializable record of a book's title, author, year, page count, last viewed page and reading
 * progress, filled through setters; being Serializable, it can be saved or passed between
 * components with Java serialization.
 */
package com.obdetia.combination.model;

import java.io.Serializable;

/**
 * 书籍
 * 
 */
public final class Book implements Serializable {
    private String title;// 标题
    private String author;// 作者
    private int year; // 年份
    private int pageCount;// 总页数
    private int lastPage; // 上一次浏览页
    private int progress; // 阅读进度

    public final String getTitle() {
        return title;
    }

    public final void setYear(int year) {
        this.year = year;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getAuthor() {
        return author;
    }

    public final void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final int getLastPage() {
        return lastPage;
    }

    /**
     * Stores the page as given, with no check against pageCount.
     */
    public final void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public final int getProgress() {
        return progress;
    }

    /**
     * Stored as given; no range is enforced here.
     */
    public final void setProgress(int progress) {
        this.progress = progress;
    }

}
